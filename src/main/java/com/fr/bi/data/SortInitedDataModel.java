/*
 * Keeps one sort on one column, set by addSort (a later call replaces an earlier one), and builds
 * two indexes from it once. sortedIndexs holds the rows of all the column's groups in sorted
 * order, and resultIndex holds each of those rows' position in that order. "INCREASE" and
 * "DECREASE" order the groups by value, while any other type is a comma-separated list of values
 * whose groups come first. sortRows uses resultIndex to reorder any subset of rows; if the column
 * is unknown, neither index is built and rows keep their order.
 */
package com.fr.bi.data;

import com.fr.base.IntKeyIntValueHashMap;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.list.IntList;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 字段排序之后的model，在内部存放排序后比较快速的索引
 *
 */
public class SortInitedDataModel extends AbstractSpecialInitedDataModel {
    /**
     * Both indexes stay null until the build, and stay null when the column is unknown.
     */
    private int[] sortedIndexs;//排序后的index
    private IntKeyIntValueHashMap resultIndex;//原始行到排序后位置的对应

    private String columnName;
    private String type;

    public SortInitedDataModel(BIInitedTableData itd) {
        super(itd);
    }

    public void addSort(String field, String type) {
        this.columnName = field;
        this.type = type;
    }

    protected void initModelData() {
        // Built once; an addSort after the build has no effect until clear.
        if (sortedIndexs != null) {
            return;
        }
        initIndexs();
    }

    private void initIndexs() {
        // Any negative index, including the Integer.MIN_VALUE used for unknown fields, leaves both
        // indexes null.
        if (itd.getColumnIndex(columnName) < 0) {
            return;
        }
        Group[] groups = itd.getGroups(columnName);
        if (type.equals("INCREASE") || type.equals("DECREASE")) {
            adSort(columnName, groups, type);
        } else {
            selfSort(columnName, groups, type);
        }
    }

    private void selfSort(String field, Group[] groups, String type) {
        // Matched groups keep their own group order, not the order of the list, and each group's
        // rows stay together. Example: type "B,A" with groups A, C, B gives the rows of A, then B,
        // then C.
        String[] argsDefault = type.split(",");
        IntList ilAligin = new IntList();
        IntList ilUnAligin = new IntList();
        boolean isExist = false;
        int len = groups.length;
        for (int i = 0; i < len; i++) {
            isExist = false;
            int len_1 = argsDefault.length;
            for (int j = 0; j < len_1; j++) {
                if (ComparatorUtils.equals(groups[i].getValue(), argsDefault[j])) {
                    ilAligin.addAll(IntList.asList(groups[i].getRows()));
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                ilUnAligin.addAll(IntList.asList(groups[i].getRows()));
            }
        }
        // Unmatched groups follow all matched ones.
        ilAligin.addAll(ilUnAligin);
        resultIndex = new IntKeyIntValueHashMap(ilAligin.size());
        sortedIndexs = new int[ilAligin.size()];
        len = ilAligin.size();
        for (int i = 0; i < len; i++) {
            resultIndex.put(ilAligin.get(i), i);
            sortedIndexs[i] = ilAligin.get(i);
        }
    }

    private void adSort(String field, Group[] groups, String type) {
        HashMap posMap = new HashMap();
        Object[] objs = new Object[groups.length];
        int len = groups.length;
        for (int i = 0; i < len; i++) {
            objs[i] = groups[i].getValue();
            // Maps each group value back to its group so that the sorted values can find their
            // rows.
            posMap.put(objs[i], new Integer(i));
        }
        Arrays.sort(objs, new Comparator() {
            public int compare(Object o1, Object o2) {
                // The sign flips the comparison, so DECREASE gives descending order. Example:
                // group values 3, 1, 2 sorted INCREASE yield the rows of 1, then 2, then 3.
                return ((type.equals("INCREASE")) ? 1 : -1) * ComparatorUtils.compare(o1, o2);
            }
        });
        IntList result = new IntList();
        len = objs.length;
        for (int i = 0; i < len; i++) {
            int val = ((Integer) posMap.get(objs[i])).intValue();
            result.addAll(IntList.asList(groups[val].getRows()));
        }
        posMap.clear();
        posMap = null;
        resultIndex = new IntKeyIntValueHashMap(result.size());
        sortedIndexs = new int[result.size()];
        len = result.size();
        for (int i = 0; i < len; i++) {
            resultIndex.put(result.get(i), i);
            sortedIndexs[i] = result.get(i);
        }
    }

    protected Group[] getGroups(String field) {
        if (sortedIndexs == null) {
            return null;
        }
        int col = itd.getColumnIndex(field);
        Group[] g = new Group[sortedIndexs.length];
        for (int i = 0, len = sortedIndexs.length; i < len; i++) {
            Object value = itd.getGroupValue(col, itd.getGroupIndex(col, sortedIndexs[i]));
            // One single-row group per sorted row, valued from the given field's column, which
            // need not be the sort column.
            g[i] = new Group(value, new int[]{sortedIndexs[i]});
        }
        return g;
    }

    public int[] sortRows(int[] rows) {
        // Null or single-row input is returned as it is.
        if (rows == null || rows.length < 2) {
            return rows;
        }
        // Builds the indexes on first use once a sort has been added.
        if (sortedIndexs == null && type != null) {
            initModelData();
        }
        if (resultIndex == null) {// 未添加排序或排序列不存在时，保持原顺序
            return rows;
        }
        IntKeyIntValueHashMap tHash = new IntKeyIntValueHashMap(rows.length);
        IntList indexs = new IntList(rows.length);
        int len = rows.length;
        for (int i = 0; i < len; i++) {
            // Each row is keyed by its sorted position, and sorting the positions then mapping
            // them back reorders the rows. Example: with positions 7→0, 1→1 and 4→2, rows 4, 1, 7
            // give positions 2, 1, 0, which sort to 0, 1, 2 and map back to rows 7, 1, 4.
            tHash.put(resultIndex.get(rows[i]), rows[i]);
            indexs.add(resultIndex.get(rows[i]));
        }
        int[] indexArray = indexs.toArray();
        Arrays.sort(indexArray);
        len = indexArray.length;
        for (int i = 0; i < len; i++) {
            // The input array is overwritten in place and returned.
            rows[i] = tHash.get(indexArray[i]);
        }
        return rows;
    }

    public int[] getSortedIndexs() {
        return sortedIndexs;
    }


    public boolean hasColumn(String field) {
        return ComparatorUtils.equals(this.columnName, field);
    }

    public Group[] sortGroups(Group[] groups) {
        int len = groups.length;
        for (int i = 0; i < len; i++) {
            // Reorders the rows inside each group in place; the order of the groups is unchanged.
            groups[i].setRows(sortRows(groups[i].getRows()));
        }
        return groups;
    }

    public void clear() {
        super.clear();
        this.sortedIndexs = null;
        this.resultIndex = null;
        this.columnName = null;
        this.type = null;
    }
}
