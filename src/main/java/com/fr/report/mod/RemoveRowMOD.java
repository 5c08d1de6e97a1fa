/*
 * Adjusts report state for one row deleted at index. Cell coordinates, row heights, formula text
 * and the repeated header and footer row ranges move up by one from index onward. A repeat range
 * consisting only of the deleted row is cleared.
 */
package com.fr.report.mod;

import com.fr.base.ColumnRow;
import com.fr.base.DynamicUnitList;
import com.fr.report.core.ScriptUtils;
import com.fr.report.page.ReportPageAttr;

/**
 * 删除一行
 */
public class RemoveRowMOD extends ABSTRACT_MOD_COLUMN_ROW {

    public RemoveRowMOD(int index, DynamicUnitList dynamicUnitList) {
        super(index, dynamicUnitList);
    }

    public ColumnRow mod_columnrow(ColumnRow cr) {
        // The at-or-after test also moves a cell in the deleted row itself up by one. For example,
        // with index 3, rows 3 and 4 map to 2 and 3.
        if (cr != null && cr.getRow() >= index) {
            cr = ColumnRow.valueOf(cr.getColumn(), cr.getRow() - 1);
        }
        return cr;
    }

    public void mod_cwidth_rheight() {
        // Drops the height at index so later heights line up with the shifted rows.
        dynamicUnitList.remove(index);
    }

    public String mod_fm_statement(String statement) {
        return ScriptUtils.moveRow(statement, index, -1);
    }

    /*
     * 对ReportPageAttr做删行，删列操作
     */
    public void mod_pageAttr(ReportPageAttr attr) {
        int repeat_footer_row_from = attr.getRepeatFooterRowFrom();
        int repeat_footer_row_to = attr.getRepeatFooterRowTo();
        int repeat_header_row_from = attr.getRepeatHeaderRowFrom();
        int repeat_header_row_to = attr.getRepeatHeaderRowTo();

        //-1表示不重复
        if (repeat_header_row_to != -1) {
            // A one-row range on the deleted row is cleared to the no-repeat marker. Otherwise the
            // start shrinks only when index is strictly before it, and the end shrinks when index
            // is at or before it. For example, range 1..3 gives 1..2 with index 1, and 0..2 with
            // index 0.
            if (index == repeat_header_row_from && repeat_header_row_from == repeat_header_row_to) { //删除掉
                repeat_header_row_from = -1;
                repeat_header_row_to = -1;
            } else {
                if (index < repeat_header_row_from) {
                    repeat_header_row_from--;
                }
                if (index <= repeat_header_row_to) {
                    repeat_header_row_to--;
                }
            }

            attr.setRepeatHeaderRowFrom(repeat_header_row_from);
            attr.setRepeatHeaderRowTo(repeat_header_row_to);
        }
        if (repeat_footer_row_to != -1) {
            // Same rule as the header range, applied to the footer rows.
            if (index == repeat_footer_row_from && repeat_footer_row_from == repeat_footer_row_to) { //删除掉
                repeat_footer_row_from = -1;
                repeat_footer_row_to = -1;
            } else {
                if (index < repeat_footer_row_from) {
                    repeat_footer_row_from--;
                }

                if (index <= repeat_footer_row_to) {
                    repeat_footer_row_to--;
                }
            }

            attr.setRepeatFooterRowFrom(repeat_footer_row_from);
            attr.setRepeatFooterRowTo(repeat_footer_row_to);
        }
    }

}
