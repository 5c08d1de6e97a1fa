package com.fr.bi.data;

/**
 * The analysis view of one inited table: values and groups by column name and row, and the
 * rows that pass its filters, in its order.
 */
public interface InitedDataModel {

    public Object evalValue(String columnName, int idx);

    public int getGroupRow(String columnName, int idx);

    /**
     * Takes a group index of the column, not a row. getGroupValue gives that group's value and
     * getGroupLength the number of groups.
     */
    public int[] getGroupRows(String columnName, int groupIdx);

    public Object getGroupValue(String columnName, int groupIdx);

    public int getGroupLength(String columnName);

    /**
     * Per the interface doc, this keeps the given rows that pass this model's filters.
     */
    public int[] validateRows(int[] rows);

    public int[] orderlyRows(int[] rows, String columnName);

    public int[] getAllListRows();

    public boolean isSelfDefine(String columnName);

    public void clear();
}
