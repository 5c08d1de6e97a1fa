/*
 * Answers InitedDataModel queries straight from a BIInitedTableData by turning a column name into
 * a column index and forwarding row and group lookups, with no filtering or reordering:
 * validateRows and orderlyRows return their input unchanged.
 */
package com.fr.bi.data;

import com.fr.base.core.list.IntList;

/**
 * 基础的InitedDataModel实现.可直接作为默认使用
 * 
 *
 */
public class DefaultInitedDataModel implements InitedDataModel {
    protected BIInitedTableData itd;

    public DefaultInitedDataModel(BIInitedTableData itd) {
        this.itd = itd;
    }

    public Object evalValue(String columnName, int idx) {
        // A negative column index means an unknown column and gives null; otherwise the row's
        // group index is looked up and that group's value returned, so every row in one group
        // reads the same value.
        if (this.itd.getColumnIndex(columnName) < 0) {
            return null;
        } else {
            int colIdx = itd.getColumnIndex(columnName);
            
            return this.itd.getGroupValue(colIdx, this.itd.getGroupIndex(colIdx, idx));
        }
    }

    public int getGroupRow(String columnName, int idx) {
        if (this.itd.getColumnIndex(columnName) < 0) {
            // Integer.MIN_VALUE marks an unknown column here.
            return Integer.MIN_VALUE;
        } else {
            return this.itd.getGroupIndex(itd.getColumnIndex(columnName), idx);
        }
    }

    public int[] getGroupRows(String columnName, int groupIdx) {
        if (this.itd.getColumnIndex(columnName) < 0) {
            return null;
        } else {
            return this.itd.getGroupRows(itd.getColumnIndex(columnName), groupIdx);
        }
    }

    public Object getGroupValue(String columnName, int groupIdx) {
        if (this.itd.getColumnIndex(columnName) == Integer.MIN_VALUE) {
            return null;
        } else {
            return this.itd.getGroupValue(itd.getColumnIndex(columnName), groupIdx);
        }
    }

    public int getGroupLength(String columnName) {
        if (this.itd.getColumnIndex(columnName) == Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        } else {
            return itd.getGroupLength(columnName);
        }
    }

    public int[] validateRows(int[] rows) {
        return rows;
    }

    public int[] orderlyRows(int[] rows, String columnName) {
        return rows;
    }

    public int[] getAllListRows() {
    	// Covers every record by building the row list from the table's record count.
    	return IntList.range(itd.getRecordCount());
    }

    public boolean isSelfDefine(String columnName) {
        return false;
    }

    public void clear() {
    }
}
