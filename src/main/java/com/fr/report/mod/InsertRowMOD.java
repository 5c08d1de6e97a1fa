/*
 * Adjusts report state for one row inserted at index. Cell coordinates, row heights, formula text
 * and the repeated header and footer row ranges all move down by one from index onward, so
 * existing references keep their content.
 */
package com.fr.report.mod;

import com.fr.base.ColumnRow;
import com.fr.base.DynamicUnitList;
import com.fr.report.core.ScriptUtils;
import com.fr.report.page.ReportPageAttr;

/**
 * 插入一行
 */
public class InsertRowMOD extends ABSTRACT_MOD_COLUMN_ROW {

    public InsertRowMOD(int index, DynamicUnitList dynamicUnitList) {
        super(index, dynamicUnitList);
    }

    @Override
    public ColumnRow mod_columnrow(ColumnRow cr) {
        // Rows at or after index shift down and earlier ones stay. For example, with index 4, row
        // 4 becomes 5 and row 3 is unchanged. A null cr passes through.
        if (cr != null && cr.getRow() >= index) {
            cr = ColumnRow.valueOf(cr.getColumn(), cr.getRow() + 1);
        }
        return cr;
    }

    @Override
    public void mod_cwidth_rheight() {
        // Adds a height slot at index so heights line up with the shifted rows.
        dynamicUnitList.insert(index);
    }

    @Override
    public String mod_fm_statement(String statement) {
        return ScriptUtils.moveRow(statement, index, 1);
    }

    /*
     * 对ReportPageAttr做增行，增列操作
     */
    public void mod_pageAttr(ReportPageAttr attr) {
        // A bound moves when the new row lands at or before it. For example, footer rows 5..6 with
        // index 6 become 5..7, and with index 8 they stay as they are.
        int repeat_footer_row_from = attr.getRepeatFooterRowFrom();
        int repeat_footer_row_to = attr.getRepeatFooterRowTo();
        int repeat_header_row_from = attr.getRepeatHeaderRowFrom();
        int repeat_header_row_to = attr.getRepeatHeaderRowTo();

        //-1表示不重复
        if (repeat_header_row_to != -1) {
            if (index <= repeat_header_row_from) {
                repeat_header_row_from++;
            }
            if (index <= repeat_header_row_to) {
                repeat_header_row_to++;
            }
            attr.setRepeatHeaderRowFrom(repeat_header_row_from);
            attr.setRepeatHeaderRowTo(repeat_header_row_to);
        }
        if (repeat_footer_row_to != -1) {
            if (index <= repeat_footer_row_from) {
                repeat_footer_row_from++;
            }

            if (index <= repeat_footer_row_to) {
                repeat_footer_row_to++;
            }
            attr.setRepeatFooterRowFrom(repeat_footer_row_from);
            attr.setRepeatFooterRowTo(repeat_footer_row_to);
        }
    }

}
