/*
 * Builds an ABC-analysis table from a source data model. The constructor reads a name column and a
 * value column and sums the values for each distinct name. It then sorts the names by their summed
 * value, largest first, and works out each name's share of the grand total, the running cumulative
 * share and an A/B/C class. Everything is computed once in the constructor, through check and then
 * initData. After that, list gives the row order and is the key into every map that getValueAt
 * reads for the six output columns.
 */
package com.fr.bi.data;

import com.fr.base.ArrayUtils;
import com.fr.bi.util.BIDataUtils;
import com.fr.data.AbstractDataModel;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 计算出ABC分析列
 * 也就是：按数值降序累计占比，累计小于70%的作为A类；小于90%的作为B类；其余作为C类。
 */

public class ABCDataModel extends AbstractDataModel {


    /**
     * These four constants are the names of output columns 2 to 5, in the same order as in
     * nameArray.
     */
    public static String OCUPIED = "ocupied";// 所占比例
    public static String PERCENT = "percent";// 百分比
    public static String STACK = "stack";// 累计
    public static String CATEGORY = "cate";// 所分的A B C 类
    private String name = "";// 名字
    private String value = "";// 值
    private DataModel dataModel = null;// 引用的数据模型
    private String[] nameArray = ArrayUtils.EMPTY_STRING_ARRAY;
    private HashMap valueMap = new HashMap();//排序前的数据,key是name，value是value
    private HashMap percentMap = new HashMap();//所占百分比,key是name，value是percent
    private HashMap stackMap = new HashMap();//累计,key是name，value是stack
    private HashMap cateMap = new HashMap(); // 记录所分的A B C类
    /**
     * Holds each distinct name in first-seen order until check sorts it. After sorting, a name's
     * index in this list is its row number in getValueAt.
     */
    private ArrayList list = new ArrayList();//排序后的数据暂时用来记录排序后的key值

    /**
     * name列名   value列名
     */
    public ABCDataModel(DataModel dm, String name, String value) throws TableDataException {
        this.name = name;
        this.value = value;
        this.dataModel = dm;
        // The column order here must match the column indexes that getValueAt tests.
        nameArray = new String[]{this.name, this.value, OCUPIED, PERCENT, STACK, CATEGORY};
        check();
    }


    /**
     * 初始化
     */
    private void initData(double total) {
        // The names are walked in descending-value order, so stack is a running sum of shares.
        // Example: values 50, 30 and 20 with a total of 100 give shares 0.5, 0.3 and 0.2, stacks
        // 0.5, 0.8 and 1.0, and classes A, B and C. The division is on doubles, so a zero total
        // gives NaN or infinite shares rather than an exception.
        double stack = 0.0;
        int listLen = list.size();
        for (int i = 0; i < listLen; i++) {
            Object key = list.get(i);
            double occupied = ((Number) valueMap.get(key)).doubleValue();
            double percent = occupied / total;
            stack = stack + percent;
            percentMap.put(key, new Double(percent));
            stackMap.put(key, new Double(stack));
            // The comparisons are strict: a cumulative share of exactly 0.7 is class B, and
            // exactly 0.9 is class C.
            if (stack < 0.7) {
                cateMap.put(key, "A");
            } else if (stack < 0.9) {
                cateMap.put(key, "B");
            } else {
                cateMap.put(key, "C");
            }
        }
    }

    /**
     * 按数值降序排列
     */
    private void check() throws TableDataException {
        int nameColumn = BIDataUtils.getColumnIndex(dataModel, name);
        int valueColumn = BIDataUtils.getColumnIndex(dataModel, value);
        double total = 0.0;//总体数值
        Object nameValue = null;
        Number valueValue = null;
        int dataRowCount = dataModel.getRowCount();
        for (int i = 0; i < dataRowCount; i++) {
            nameValue = dataModel.getValueAt(i, nameColumn);
            // Every row's value is added to total before grouping, so total equals the sum of all
            // per-name sums.
            valueValue = Utils.objectToNumber(dataModel.getValueAt(i, valueColumn), false);
            total += valueValue.doubleValue();
            // A repeated name is merged into its first occurrence, which keeps its place in list
            // while the stored value becomes a Double sum. Example: rows (x,2), (y,5), (x,4) give
            // x=6.0 and y=5, with list [x, y].
            if (valueMap.containsKey(nameValue)) {
                Number tempValue = (Number) valueMap.get(nameValue);
                valueMap.put(nameValue, new Double(tempValue.doubleValue() + valueValue.doubleValue()));
            } else {
                list.add(nameValue);
                valueMap.put(nameValue, valueValue);
            }
        }
        //降序排列
        Object ob[] = list.toArray();
        // The comparator sorts in descending order and returns 0 on ties. Arrays.sort on objects
        // is stable, so names with equal values keep their first-seen order.
        Arrays.sort(ob, new Comparator() {
            public int compare(Object o1, Object o2) {
                double v1 = ((Number) valueMap.get(o1)).doubleValue();
                double v2 = ((Number) valueMap.get(o2)).doubleValue();
                return v1 > v2 ? -1 : v1 < v2 ? 1 : 0;
            }
        });
        // list is refilled in sorted order, so list indexes become output row indexes.
        list.clear();
        int obLen = ob.length;
        for (int i = 0; i < obLen; i++) list.add(ob[i]);
        // This must run after sorting, because each cumulative share and class depends on the
        // order.
        initData(total);
    }


    /**
     * 所有的列名
     */
    public int getColumnCount() throws TableDataException {
        return nameArray.length;
    }

    /**
     * 列名
     */
    public String getColumnName(int columnIndex) throws TableDataException {
        // There is no range check, so an index outside 0 to 5 throws
        // ArrayIndexOutOfBoundsException.
        return nameArray[columnIndex];
    }


    /**
     * 总共多少行
     */
    public int getRowCount() throws TableDataException {
        return list.size();
    }


    /**
     * 获取指定行列对应的value
     */
    public Object getValueAt(int row, int column) throws TableDataException {
        // Column 2 is the same in every row: 1 divided by the number of distinct names, for
        // example 0.25 for four names. Any column past 5 gives null.
        if (column == 0) return list.get(row);
        else if (column == 1) return valueMap.get(list.get(row));
        else if (column == 2) return new Double(1.0 / list.size());
        else if (column == 3) return percentMap.get(list.get(row));
        else if (column == 4) return stackMap.get(list.get(row));
        else if (column == 5) return cateMap.get(list.get(row));
        else return null;
    }


    /**
     * 释放
     */
    public void release() throws Exception {
        // Clears the computed maps and releases the source model; getRowCount then returns 0.
        valueMap.clear();
        list.clear();
        dataModel.release();
        percentMap.clear();
        stackMap.clear();
        cateMap.clear();
    }
}
