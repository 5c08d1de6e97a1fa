/*
 * Keeps a table's name and its columns in the order they were added. Columns are reached by
 * position, or by name through a linear scan, and are written to JSON in that same order. Equality
 * needs the same name and the same column list, while the hash uses only the name.
 */
package com.fr.bi.data.db;

import com.fr.base.core.ComparatorUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A table of a database or a server table data, with its columns in order.
 * JSON {tableName, fields: [column JSON...]}.
 */
public class BITable extends BIDBObject {
    private String tableName;
    private List columns = new ArrayList();

    public BITable(String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public void addColumn(BIColumn column) {
        columns.add(column);
    }

    public Iterator getBIColumnIterator() {
        return columns.iterator();
    }

    public int getBIColumnLength() {
        return columns.size();
    }

    public BIColumn getBIColumn(int index) {
        return (BIColumn) columns.get(index);
    }

    /**
     * @return the index of the column of that name, or -1
     */
    public int getBIColumnIndex(String columnName) {
        for (int i = 0; i < columns.size(); i++) {
            if (ComparatorUtils.equals(getBIColumn(i).getColumnName(), columnName)) {
                // The first column with a matching name wins, so a later column with a duplicate
                // name is never found here.
                return i;
            }
        }
        return -1;
    }

    public JSONObject createJSON() throws Exception {
        JSONArray fields = new JSONArray();
        for (int i = 0; i < columns.size(); i++) {
            fields.put(getBIColumn(i).createJSON());
        }
        return new JSONObject().put("tableName", tableName).put("fields", fields);
    }

    public boolean equals(Object o) {
        // The column lists are compared as lists, so two tables with the same columns in a
        // different order are unequal.
        return o instanceof BITable && ComparatorUtils.equals(((BITable) o).tableName, tableName)
                && columns.equals(((BITable) o).columns);
    }

    public int hashCode() {
        // Using only the name keeps the hash consistent with equals, because equal tables always
        // share a name. A null name hashes to 0.
        return tableName == null ? 0 : tableName.hashCode();
    }
}
