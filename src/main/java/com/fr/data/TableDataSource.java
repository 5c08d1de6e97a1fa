package com.fr.data;

/**
 * Holds table data by name, as a report or workbook does.
 */
public interface TableDataSource {

    /**
     * Returns the table data stored under the given name.
     */
    public TableData getTableData(String name);
}
