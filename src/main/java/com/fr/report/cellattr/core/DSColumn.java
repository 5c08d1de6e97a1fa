package com.fr.report.cellattr.core;

import com.fr.data.TableDataColumn;

/**
 * The value of a cell that expands over a column of named table data.
 */
public class DSColumn {
    private String dsName;
    private TableDataColumn column;
    private RecordGrouper grouper;

    /**
     * No argument is checked. The grouper decides how the records of the column are grouped.
     */
    public DSColumn(String dsName, TableDataColumn column, RecordGrouper grouper) {
        this.dsName = dsName;
        this.column = column;
        this.grouper = grouper;
    }

    public String getDSName() {
        return dsName;
    }

    public TableDataColumn getColumn() {
        return column;
    }

    public RecordGrouper getGrouper() {
        return grouper;
    }
}
