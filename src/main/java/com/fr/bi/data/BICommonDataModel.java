/*
 * Merges the rows of a source data model that share the same values in every common (non-formula)
 * field into one output row. Each summary field keeps a DataFunction, cloned from the column's
 * function, which adds up the values of all merged rows. prepareDataModel sets up the output
 * columns in an EmbeddedTableData, common columns first and then summary columns, and looks up the
 * source column indexes. initDataModel then scans each source row once. getValueAt returns common
 * values as stored, and gives each summary cell as its DataFunction's result.
 */
package com.fr.bi.data;

import com.fr.bi.util.BIDataUtils;
import com.fr.data.AbstractDataModel;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.util.function.DataFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提取sql中公式内容计算 计算公式指sum avg max min等
 */
public class BICommonDataModel extends AbstractDataModel {

    private DataModel dataModel;
    private EmbeddedTableData commonData;
    private List commonFieldsList;
    private List sumaryFieldsList;

    /**
     * dataModel  数据模型
     * commonList 非公式字段列表
     * sumaryList 公式列表
     */
    public BICommonDataModel(DataModel dataModel, List commonList, List sumaryList) throws Exception {
        this.dataModel = dataModel;
        this.commonFieldsList = commonList;
        this.sumaryFieldsList = sumaryList;
        prepareDataModel();
    }

    /**
     * 生成嵌入表的模型
     */
    private void prepareDataModel() throws Exception {
        long start = System.currentTimeMillis();
        commonData = new EmbeddedTableData();
        // Both index arrays follow the output column order, so output common column i reads source
        // column commonIndexs[i].
        int[] commonIndexs = new int[commonFieldsList.size()];
        int[] summaryIndexs = new int[sumaryFieldsList.size()];
        int commonFiledListLen = commonFieldsList.size();
        for (int i = 0; i < commonFiledListLen; i++) {
            BIDataColumn column = (BIDataColumn) commonFieldsList.get(i);
            commonData.addColumn(column.getFieldName(), BIDataUtils.getColumnClass(column.getType()));//普通列
            commonIndexs[i] = BIDataUtils.getColumnIndex(dataModel, column.getFieldName());
        }
        int summaryFiledListLen = sumaryFieldsList.size();
        for (int i = 0; i < summaryFiledListLen; i++) {
            BIDataSumaryColumn column = (BIDataSumaryColumn) sumaryFieldsList.get(i);
            commonData.addColumn(column.getFieldName(), BIDataUtils.getColumnClass(column.getType()));//公式列
            summaryIndexs[i] = BIDataUtils.getColumnIndex(dataModel, column.getFieldName());
        }
        initDataModel(commonIndexs, summaryIndexs); //生成DataModel
        // The elapsed milliseconds are printed to standard output, not logged.
        System.out.println(System.currentTimeMillis() - start + " bcdm time");
    }

    /**
     * 生成DataModel
     */
    private void initDataModel(int[] commonIndexs, int[] summaryIndexs) throws Exception {
        // maps[j] maps each value of common field j to the output row indexes that hold it.
        // Intersecting these lists across all fields finds the row with the same full combination.
        // Example: a=x in rows [0,2] and b=y in rows [2,3] intersect to [2].
        HashMap[] maps = new HashMap[commonFieldsList.size()];
        Object value = null;
        List colValues;
        List sumaryValues;
        List sequencesRows;//和column顺序 类型相对应
        int dataRowCount = dataModel.getRowCount();
        for (int i = 0; i < dataRowCount; i++) {
            sequencesRows = null;
            colValues = new ArrayList();
            sumaryValues = new ArrayList();
            for (int j = 0, commonFieldsLen = commonFieldsList.size(); j < commonFieldsLen; j++) {
                value = dataModel.getValueAt(i, commonIndexs[j]);
                colValues.add(value);
                if (maps[j] == null) {
                    maps[j] = new HashMap();
                }
                if (maps[j].get(value) == null) {
                    maps[j].put(value, new ArrayList());
                }
                List valueRowsSequences = (List) maps[j].get(value);
                if (sequencesRows == null) {
                    sequencesRows = valueRowsSequences;
                } else {
                    // An empty intersection cannot regain a match, so later fields skip the
                    // intersection. getPublicSequences returns a new list, so the lists stored in
                    // maps are not changed here.
                    if (sequencesRows.size() > 0) {
                        sequencesRows = getPublicSequences(sequencesRows, valueRowsSequences);
                    }
                }
            }
            for (int k = 0, sumaryFieldsListLen = sumaryFieldsList.size(); k < sumaryFieldsListLen; k++) {
                value = dataModel.getValueAt(i, summaryIndexs[k]);
                sumaryValues.add(value);
            }
            // A match means the same combination of common values already has a row, so the
            // summary values are added to it; no match means a new row. Without common fields
            // every row goes to the one row.
            if (sequencesRows == null) {
                sequencesRows = new ArrayList();
                if (commonData.getRowCount() > 0) {
                    sequencesRows.add(new Integer(0));
                }
            }
            // Only the first matching index is used. New rows are added only when there is no
            // match, so each combination has at most one row.
            if (sequencesRows.size() > 0) {
                setData(colValues, sumaryValues, ((Integer) sequencesRows.get(0)).intValue());
            } else {
                Integer index = setData(colValues, sumaryValues, -1);
                // The new row's index is recorded under each of its common values, so later rows
                // with the same combination find it.
                for (int j = 0, commonFieldsListLen = commonFieldsList.size(); j < commonFieldsListLen; j++) {
                    ((List) maps[j].get(colValues.get(j))).add(index);
                }
            }
        }
    }


    /**
     * 生成新行
     */
    private Integer setData(List colValues, List sumaryValues, int index) throws CloneNotSupportedException {
        // For an existing row, the summary cells come after the common columns, at
        // colValues.size()+i. Each cell holds a DataFunction that takes in the new value. The
        // method returns null because no row was added.
        if (index >= 0) {
            for (int i = 0, sumaryValuesLen = sumaryValues.size(); i < sumaryValuesLen; i++) {
                DataFunction df = (DataFunction) commonData.getValueAt(index, colValues.size() + i);
                df.addData(sumaryValues.get(i));
            }
            return null;
        } else {
            // The row count before adding is the new row's index. Each summary function is cloned
            // so rows do not share accumulator state. The clones are appended to colValues, which
            // then becomes the whole row.
            int rows = commonData.getRowCount();
            for (int i = 0, sumaryValuesLen = sumaryValues.size(); i < sumaryValuesLen; i++) {
                DataFunction df = (DataFunction) ((BIDataSumaryColumn) sumaryFieldsList.get(i)).getFunction().clone();
                df.addData(sumaryValues.get(i));
                colValues.add(df);
            }
            commonData.addRow(colValues);
            return new Integer(rows);
        }
    }

    /**
     * 得到共有的序列。
     */
    private List getPublicSequences(List seq1, List seq2) {
        // Keeps the elements of seq2 that also appear in seq1, in seq2's order. contains is a
        // linear scan, so the cost grows with the product of the two sizes.
        List list = new ArrayList();
        for (int i = 0, seq2Len = seq2.size(); i < seq2Len; i++) {
            if (seq1.contains(seq2.get(i))) {
                list.add(seq2.get(i));
            }
        }
        return list;
    }


    public int getColumnCount() throws TableDataException {
        return commonData.getColumnCount();
    }

    public String getColumnName(int columnIndex) throws TableDataException {
        return commonData.getColumnName(columnIndex);
    }

    public int getRowCount() throws TableDataException {
        return commonData.getRowCount();
    }

    /**
     * 得到指定行列的值
     */
    public Object getValueAt(int row, int column) throws TableDataException {
        Object v = commonData.getValueAt(row, column);
        // Summary cells hold DataFunction accumulators and are reported as their current result.
        if (v instanceof DataFunction) {
            return ((DataFunction) v).getResult();
        }
        return v;
    }

    /**
     * Only the source model is released; commonData and its rows are kept.
     */
    public void release() throws Exception {
        dataModel.release();
    }

}
