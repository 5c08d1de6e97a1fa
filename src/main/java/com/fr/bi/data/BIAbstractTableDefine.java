package com.fr.bi.data;

/**
 * A database name and a table name, as the BI definitions of tables and fields carry them.
 */
public abstract class BIAbstractTableDefine implements BITableDefine {
    private String dbName;
    private String tableName;

    public BIAbstractTableDefine() {
    }

    public BIAbstractTableDefine(BIAbstractTableDefine definition) {
        // Copies the two names. A later change to either definition does not reach the other.
        this.dbName = definition.getDbName();
        this.tableName = definition.getTableName();
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Object clone() throws CloneNotSupportedException {
        // A shallow copy; both fields are Strings.
        return super.clone();
    }
}
