/*
 * Runs one fixed SQL query and turns its result into a table model. createDataModel copies the
 * column labels and every value from JDBC's 1-based positions into zero-based arrays and passes
 * them to the private RowDataModel. It wraps any failure in a RuntimeException. After that, the
 * model reads only from its copied list.
 */
package com.fr.data.impl;

import com.fr.base.Parameter;
import com.fr.data.AbstractDataModel;
import com.fr.data.DataModel;
import com.fr.data.TableData;
import com.fr.data.core.db.DBUtils;
import com.fr.script.Calculator;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a SQL query on a data connection. createDataModel opens its own JDBC connection,
 * reads every row into memory and closes the connection, so the model outlives it.
 */
public class DBTableData implements TableData {
    private Connection database;
    private String query;

    public DBTableData(Connection database, String query) {
        this.database = database;
        this.query = query;
    }

    public Parameter[] getParameters(Calculator calculator) {
        // The query takes no parameters, so an empty array is returned rather than null.
        return new Parameter[0];
    }

    /**
     * @throws RuntimeException when the query cannot be run
     */
    public DataModel createDataModel(Calculator calculator) {
        // Declared outside the try so the finally block can close it; it stays null if opening
        // fails, and closeConnection skips null.
        java.sql.Connection conn = null;
        try {
            conn = database.createConnection();
            Statement st = conn.createStatement();
            ResultSet rs = st.executeQuery(query);
            ResultSetMetaData md = rs.getMetaData();
            String[] names = new String[md.getColumnCount()];
            for (int i = 0; i < names.length; i++) {
                // Labels rather than names, so an alias in the query becomes the column's name;
                // JDBC counts columns from 1, hence i + 1.
                names[i] = md.getColumnLabel(i + 1);
            }
            List rows = new ArrayList();
            while (rs.next()) {
                Object[] row = new Object[names.length];
                for (int i = 0; i < names.length; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                rows.add(row);
            }
            rs.close();
            st.close();
            return new RowDataModel(names, rows);
        } catch (Exception e) {
            // SQL and driver failures leave as unchecked exceptions because createDataModel
            // declares none.
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            DBUtils.closeConnection(conn);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    private static class RowDataModel extends AbstractDataModel {
        private String[] names;
        private List rows;

        RowDataModel(String[] names, List rows) {
            this.names = names;
            this.rows = rows;
        }

        public int getColumnCount() {
            return names.length;
        }

        public String getColumnName(int columnIndex) {
            return names[columnIndex];
        }

        public int getRowCount() {
            return rows.size();
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            return ((Object[]) rows.get(rowIndex))[columnIndex];
        }

        public void release() {
            // This only empties the row list. Afterwards the model reports zero rows but keeps its
            // column names.
            rows.clear();
        }
    }
}
