/*
 * Declares readable and writable database and table names for a table definition.
 */
package com.fr.bi.data;

public interface BITableDefine extends Cloneable {
    
    public String getDbName();
    
    public void setDbName(String dbName);
    
    public String getTableName();
    
    public void setTableName(String tableName);

}
