package com.fr.fs.control.dao.tabledata;

/**
 * The platform's control when the users and privileges are kept in table data.
 */
public class TableDataDAOControl {

    /**
     * A column of a table the control keeps: its name and the class of its values.
     */
    public static class ColumnColumn {
        private String name;
        /**
         * The class of the column's values, kept together with its name.
         */
        private Class columnClass;

        public ColumnColumn(String name, Class columnClass) {
            this.name = name;
            this.columnClass = columnClass;
        }
    }
}
