/*
 * Keeps columns and rows in parallel lists and serves them both directly and through
 * createDataModel. The model that createDataModel returns forwards each call to this live object,
 * so rows added later show up in models already handed out. Column names and classes line up by
 * index.
 */
package com.fr.data.impl;

import com.fr.data.AbstractDataModel;
import com.fr.data.AbstractParameterTableData;
import com.fr.data.DataModel;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Table data held in memory: named columns of a class, and rows added as lists of values.
 */
public class EmbeddedTableData extends AbstractParameterTableData {
    private List columnNames = new ArrayList();
    private List columnClasses = new ArrayList();
    private List rows = new ArrayList();

    public void addColumn(String name, Class columnClass) {
        columnNames.add(name);
        columnClasses.add(columnClass);
    }

    public void addRow(List row) {
        rows.add(row);
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(int columnIndex) {
        return (String) columnNames.get(columnIndex);
    }

    public int getRowCount() {
        return rows.size();
    }

    /**
     * @return the value, or null where the row is shorter
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        List row = (List) rows.get(rowIndex);
        // Rows are not checked against the column count. A row with two values read at column 3
        // gives null, while a negative index still throws.
        return columnIndex < row.size() ? row.get(columnIndex) : null;
    }

    public DataModel createDataModel(Calculator calculator) {
        return new AbstractDataModel() {
            public int getColumnCount() {
                return EmbeddedTableData.this.getColumnCount();
            }

            public String getColumnName(int columnIndex) {
                return EmbeddedTableData.this.getColumnName(columnIndex);
            }

            public int getRowCount() {
                return EmbeddedTableData.this.getRowCount();
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                return EmbeddedTableData.this.getValueAt(rowIndex, columnIndex);
            }

            // There is nothing to free, since the data stays with this table data and not with the
            // model.
            public void release() {
            }
        };
    }
}
