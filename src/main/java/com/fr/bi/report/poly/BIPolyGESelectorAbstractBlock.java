/*
 * Adds to the base block the database, table and field names that a selector is bound to, each
 * starting as an empty string. It also holds two sets: all values, and the values that can
 * currently be selected. The add methods replace a set's contents, and the getters return the
 * stored sets themselves. clone copies the three names onto the copy made by the base class.
 */
package com.fr.bi.report.poly;

import com.fr.base.core.util.ListSet;
import com.fr.bi.data.BIFieldDefine;

import java.util.Collection;
import java.util.Set;

public class BIPolyGESelectorAbstractBlock extends BIPolyGEAbstractBlock implements BIFieldDefine {
    private String dbName = "";
    private String tableName = "";
    private String fieldName = "";
    private ListSet allData = new ListSet();
    private ListSet selectableData = new ListSet();


    @Override
    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    @Override
    public String getDbName() {
        return this.dbName;
    }

    @Override
    public void setTableName(String table) {
        this.tableName = table;
    }

    @Override
    public String getTableName() {
        return this.tableName;
    }

    @Override
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public String getFieldName() {
        return this.fieldName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BIPolyGESelectorAbstractBlock cloned = (BIPolyGESelectorAbstractBlock) super.clone();
        cloned.dbName = this.dbName;
        cloned.tableName = this.tableName;
        cloned.fieldName = this.fieldName;

        return cloned;
    }

    /**
     * Clears the set first, so each call replaces its contents rather than appending to them.
     */
    public void addAllData(Collection data) {
        allData.clear();
        allData.addAll(data);
    }

    /**
     * Returns the stored set itself, so changes made through it change the block.
     */
    public Set getAllData() {
        return allData;
    }

    public void addSelectableData(Collection data) {
        selectableData.clear();
        selectableData.addAll(data);
    }

    public Set getSelectableData() {
        return selectableData;
    }
}
