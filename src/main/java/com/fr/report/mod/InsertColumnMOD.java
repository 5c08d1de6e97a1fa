/*
 * Adjusts report state for one column inserted at index. Cell coordinates, column widths, formula
 * text and the repeated header and footer column ranges all move one to the right from index
 * onward, so every reference keeps pointing at the same content.
 */
package com.fr.report.mod;

import com.fr.base.ColumnRow;
import com.fr.base.DynamicUnitList;
import com.fr.report.core.ScriptUtils;
import com.fr.report.page.ReportPageAttr;

/**
 * 插入一列
 */
public class InsertColumnMOD extends ABSTRACT_MOD_COLUMN_ROW {

    public InsertColumnMOD(int index, DynamicUnitList dynamicUnitList) {
        super(index, dynamicUnitList);
    }

    public ColumnRow mod_columnrow(ColumnRow cr) {
        // Columns at or after index shift right and earlier ones stay. For example, with index 2,
        // column 2 becomes 3 and column 1 is unchanged. A null cr is returned as is.
        if (cr != null && cr.getColumn() >= index) {
            cr = ColumnRow.valueOf(cr.getColumn() + 1, cr.getRow());
        }
        return cr;
    }

    public void mod_cwidth_rheight() {
        // Adds a width slot at index so the stored widths line up with the shifted columns.
        dynamicUnitList.insert(index);
    }

    public String mod_fm_statement(String statement) {
        return ScriptUtils.moveColumn(statement, index, 1);
    }

    /*
     * 对ReportPageAttr做增行，增列操作
     */
    public void mod_pageAttr(ReportPageAttr attr) {
        // A bound moves when the new column lands at or before it. For example, header columns
        // 2..4 with index 3 become 2..5, and with index 1 they become 3..5.
        int repeat_footer_column_from = attr.getRepeatFooterColumnFrom();
        int repeat_footer_column_to = attr.getRepeatFooterColumnTo();
        int repeat_header_column_from = attr.getRepeatHeaderColumnFrom();
        int repeat_header_column_to = attr.getRepeatHeaderColumnTo();

        //-1表示不重复
        if (repeat_header_column_to != -1) {
            if (index <= repeat_header_column_from) {
                repeat_header_column_from++;
            }
            if (index <= repeat_header_column_to) {
                repeat_header_column_to++;
            }
            attr.setRepeatHeaderColumnFrom(repeat_header_column_from);
            attr.setRepeatHeaderColumnTo(repeat_header_column_to);
        }
        if (repeat_footer_column_to != -1) {
            if (index <= repeat_footer_column_from) {
                repeat_footer_column_from++;
            }

            if (index <= repeat_footer_column_to) {
                repeat_footer_column_to++;
            }
            attr.setRepeatFooterColumnFrom(repeat_footer_column_from);
            attr.setRepeatFooterColumnTo(repeat_footer_column_to);
        }
    }

}
