package com.fr.bi.data;

import java.io.Serializable;

/**
 * One value of a column and the rows that hold it. Serializable: the disk cache writes groups
 * with an ObjectOutputStream, so the value must be serializable too.
 */
public class Group implements Serializable {
    private static final long serialVersionUID = 1L;
    private Object value;
    /**
     * The rows that hold the value. getRows hands out this array itself, and setRows replaces it.
     */
    private int[] rows;

    public Group(Object value, int[] rows) {
        this.value = value;
        this.rows = rows;
    }

    public Object getValue() {
        return value;
    }

    public int[] getRows() {
        return rows;
    }

    public void setRows(int[] rows) {
        this.rows = rows;
    }
}
