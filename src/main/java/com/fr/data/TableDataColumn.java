package com.fr.data;

/**
 * A column of table data, by name.
 */
public class TableDataColumn {
    private String name;

    public TableDataColumn(String name) {
        this.name = name;
    }

    /**
     * A null column gives a null name instead of throwing.
     */
    public static String getColumnName(TableDataColumn column) {
        return column == null ? null : column.name;
    }
}
