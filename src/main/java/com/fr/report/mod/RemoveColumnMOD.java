/*
 * Adjusts report state for one column deleted at index. Cell coordinates, column widths, formula
 * text and the repeated header and footer column ranges move one left from index onward. A repeat
 * range made only of the deleted column is cleared.
 */
package com.fr.report.mod;

import com.fr.base.ColumnRow;
import com.fr.base.DynamicUnitList;
import com.fr.report.core.ScriptUtils;
import com.fr.report.page.ReportPageAttr;

/**
 * 删除一列
 */
public class RemoveColumnMOD extends ABSTRACT_MOD_COLUMN_ROW {

    public RemoveColumnMOD(int index, DynamicUnitList dynamicUnitList) {
        super(index, dynamicUnitList);
    }

    public ColumnRow mod_columnrow(ColumnRow cr) {
        // The test is at-or-after, so a cell in the deleted column itself is also moved left. For
        // example, with index 2, columns 2 and 3 map to 1 and 2.
        if (cr != null && cr.getColumn() >= index) {
            cr = ColumnRow.valueOf(cr.getColumn() - 1, cr.getRow());
        }
        return cr;
    }

    public void mod_cwidth_rheight() {
        // Drops the width at index so later widths line up with the shifted columns.
        dynamicUnitList.remove(index);
    }

    public String mod_fm_statement(String statement) {
        return ScriptUtils.moveColumn(statement, index, -1);
    }

    /*
     * 对ReportPageAttr做删行，删列操作
     */
    public void mod_pageAttr(ReportPageAttr attr) {
        int repeat_footer_column_from = attr.getRepeatFooterColumnFrom();
        int repeat_footer_column_to = attr.getRepeatFooterColumnTo();
        int repeat_header_column_from = attr.getRepeatHeaderColumnFrom();
        int repeat_header_column_to = attr.getRepeatHeaderColumnTo();

        //-1表示不重复
        if (repeat_header_column_to != -1) {
            // A one-column range on the deleted column is cleared to the no-repeat marker.
            // Otherwise the start shrinks only when index is strictly before it, because deleting
            // the start column leaves its neighbour in that slot. The end shrinks when index is at
            // or before it. For example, range 2..4 gives 1..3 with index 1, 2..3 with index 2,
            // and stays as it is with index 5.
            if (index == repeat_header_column_from && repeat_header_column_from == repeat_header_column_to) { //删除掉
                repeat_header_column_from = -1;
                repeat_header_column_to = -1;
            } else {
                if (index < repeat_header_column_from) {
                    repeat_header_column_from--;
                }
                if (index <= repeat_header_column_to) {
                    repeat_header_column_to--;
                }
            }

            attr.setRepeatHeaderColumnFrom(repeat_header_column_from);
            attr.setRepeatHeaderColumnTo(repeat_header_column_to);
        }
        if (repeat_footer_column_to != -1) {
            // Same rule as the header range, applied to the footer columns.
            if (index == repeat_footer_column_from && repeat_footer_column_from == repeat_footer_column_to) { //删除掉
                repeat_footer_column_from = -1;
                repeat_footer_column_to = -1;
            } else {
                if (index < repeat_footer_column_from) {
                    repeat_footer_column_from--;
                }

                if (index <= repeat_footer_column_to) {
                    repeat_footer_column_to--;
                }
            }

            attr.setRepeatFooterColumnFrom(repeat_footer_column_from);
            attr.setRepeatFooterColumnTo(repeat_footer_column_to);
        }
    }

}
