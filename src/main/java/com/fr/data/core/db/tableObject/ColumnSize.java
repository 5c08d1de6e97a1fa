package com.fr.data.core.db.tableObject;

/**
 * The size of a column: the length of a text column, the digits of a number column.
 */
public class ColumnSize {
    /**
     * Whether this is a length or a number of digits depends on the column's SQL type.
     */
    private int size;

    public ColumnSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
