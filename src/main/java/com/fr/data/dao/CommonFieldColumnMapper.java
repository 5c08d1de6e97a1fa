package com.fr.data.dao;

import com.fr.data.core.db.tableObject.ColumnSize;

/**
 * Maps a field to a column of the object's table.
 */
public class CommonFieldColumnMapper implements FieldColumnMapper {
    private String fieldName;
    private int sqlType;
    private String columnName;
    private ColumnSize columnSize;
    private boolean nullable;

    /**
     * @param fieldName the field
     * @param sqlType its column type, a java.sql.Types value
     * @param columnName the column
     * @param columnSize the column size
     * @param nullable whether the column takes null
     */
    public CommonFieldColumnMapper(String fieldName, int sqlType, String columnName, ColumnSize columnSize, boolean nullable) {
        // Fields are set only here and have no setters, so a mapper never changes after it is
        // built.
        this.fieldName = fieldName;
        this.sqlType = sqlType;
        this.columnName = columnName;
        this.columnSize = columnSize;
        this.nullable = nullable;
    }

    public String getFieldName() {
        return fieldName;
    }

    public int getSqlType() {
        return sqlType;
    }

    public String getColumnName() {
        return columnName;
    }

    public ColumnSize getColumnSize() {
        return columnSize;
    }

    public boolean isNullable() {
        return nullable;
    }
}
