package com.fr.data;

/**
 * A table of values: named columns and rows, read by row and column index from zero.
 */
public interface DataModel {

    /**
     * A table with no columns and no rows.
     */
    public static final DataModel EMPTY_DATAMODEL = new AbstractDataModel() {
        // The empty model reports no columns and no rows, so loops bounded by these counts read
        // nothing from it.
        public int getColumnCount() {
            return 0;
        }

        public String getColumnName(int columnIndex) {
            return null;
        }

        public int getRowCount() {
            return 0;
        }

        // Any indexes give null, since there are no cells to read.
        public Object getValueAt(int rowIndex, int columnIndex) {
            return null;
        }

        // The empty model holds nothing, so there is nothing to free.
        public void release() {
        }
    };

    public int getColumnCount() throws TableDataException;

    public String getColumnName(int columnIndex) throws TableDataException;

    public int getRowCount() throws TableDataException;

    public Object getValueAt(int rowIndex, int columnIndex) throws TableDataException;

    /**
     * Frees what the model holds.
     */
    public void release() throws Exception;
}
