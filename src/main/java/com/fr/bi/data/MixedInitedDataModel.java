/*
 * Combines up to four sub-models (self group, filter, sort and analysis column) over one inited
 * table data, and answers row, value and group queries through them. The constructors that take
 * table data walk its nested chain and create each sub-model lazily on the first dimension of its
 * kind, and addSort and addFilterRelation can add more later. Every getter first calls
 * initModelData, then asks the sub-models in a fixed priority and falls back to the table data
 * itself. The parent model serves cross-set row filtering and is passed on to the analysis column
 * model, and clear drops all sub-models and the parent.
 */
package com.fr.bi.data;

import com.fr.bi.data.tabledatapackage.AbstractBITableData;

/**
 * 这是一种特别初始化的数据模型，该数据模型会考虑自定义分组，自定义列，排序和过滤规则。
 *
 */
public class MixedInitedDataModel extends AbstractSpecialInitedDataModel {

    /**
     * Each stays null until a dimension of its kind is added, so every method checks for null
     * before using it.
     */
    private FilterInitedDataModel filterModel;
    private SelfGroupInitedDataModel selfGroupModel;
    private AnalyColumnInitedDataModel analyColumnModel;
    private SortInitedDataModel sortModel;

    /**
     * Set by the three-argument constructor or by setContainer; filterRows delegates to it.
     */
    private GEDataModel parent;

    public MixedInitedDataModel(BIInitedTableData itd) {
        super(itd);
    }

    public MixedInitedDataModel(BIInitedTableData itd, AbstractBITableData data) {
        super(itd);
        // The sub-models must exist before initModelData runs, since it skips any that are still
        // null.
        addAnalyDimen(data);
        initModelData();
    }

    public MixedInitedDataModel(BIInitedTableData itd, AbstractBITableData data, GEDataModel parent) {
        super(itd);
        // Assigned before addAnalyDimen because a new analysis column model takes the parent when
        // it is created; with the two-argument constructor it gets null until setContainer is
        // called.
        this.parent = parent;
        addAnalyDimen(data);
        initModelData();
    }

    /**
     * Each call lets the sub-models build their data, in this order: self group, filter, sort,
     * analysis column; each builds it once. The public getters call this every time.
     */
    protected void initModelData() {
        if (selfGroupModel != null) {
            selfGroupModel.initModelData();
        }
        if (filterModel != null) {
            filterModel.initModelData();
        }
        if (sortModel != null) {
            sortModel.initModelData();
        }
        if (analyColumnModel != null) {
            analyColumnModel.initModelData();
        }
    }

    public boolean hasSelfGroup(String fieldName) {
        // False when no self group has been added.
        return selfGroupModel == null ? false : selfGroupModel.hasColumn(fieldName);
    }

    public void addFilterRelation(String relatedDs) {
        if (filterModel == null) {
            // Shared with addFilter, so key filters and related data sets accumulate in the same
            // model.
            filterModel = new FilterInitedDataModel(itd, this);
        }
        filterModel.addRelatedFilter(relatedDs);
    }

    //逐层添加分析维度（过滤、自定义分组、自定义列）
    private void addAnalyDimen(AbstractBITableData innerData) {
        // Each layer adds at most one dimension; other table data types add nothing, but their
        // inner data is still visited.
        if (innerData instanceof BIFilterTableData) {
            addFilter(((BIFilterTableData) innerData).getKey());
        } else if (innerData instanceof BIGroupTableData) {
            addSelfGroup(((BIGroupTableData) innerData).getField(), ((BIGroupTableData) innerData).getArgs());
        } else if (innerData instanceof BIFunctionTableData) {
            addAnalyColumn(((BIFunctionTableData) innerData).getName(), ((BIFunctionTableData) innerData).getFunction());
        }
        // Recursion ends at the innermost table data, whose inner data is null. Example: a filter
        // wrapping a group wrapping a function adds one dimension of each kind.
        if (innerData.getInnerTableData() != null) {
            addAnalyDimen(innerData.getInnerTableData());
        }
    }

    public void addSort(BISortTableData sortdata) {
        if (sortModel == null) {
            // SortInitedDataModel.addSort replaces the column and type, so only the last addSort
            // call takes effect.
            sortModel = new SortInitedDataModel(itd);
        }
        sortModel.addSort(sortdata.getSortField(), sortdata.getSortType());
    }

    //自定义列
    private void addAnalyColumn(String columnName, String function) {
        if (analyColumnModel == null) {
            // A later setContainer reaches the model too.
            analyColumnModel = new AnalyColumnInitedDataModel(itd);
            analyColumnModel.setContainer(parent);
        }
        analyColumnModel.addAnalyColumn(columnName, function);
    }

    private void addFilter(BIKeyValue key) {
        if (filterModel == null) {
            filterModel = new FilterInitedDataModel(itd, this);
        }
        filterModel.addFilter(key);
    }

    private void addSelfGroup(String field, String[] args) {
        if (selfGroupModel == null) {
            selfGroupModel = new SelfGroupInitedDataModel(itd);
        }
        selfGroupModel.addSelfGroup(field, args);
    }

    public int[] getAllListRows() {
        initModelData();
        // Filter comes first and sort second: the filter gives the kept row indices and the sort
        // reorders only those, while a sort alone returns its full sorted index. Example: if the
        // filter keeps rows 4, 1, 7 and the sort ranks 7 before 1 before 4, the result is 7, 1, 4.
        if (filterModel != null || sortModel != null) {
            int[] rows = null;
            if (filterModel != null) {
                rows = new int[filterModel.getRowCount()];
                int rowCount = filterModel.getRowCount();
                for (int i = 0; i < rowCount; i++) {
                    rows[i] = filterModel.getIndexRow(i);
                }
            }
            if (sortModel != null) {
                rows = rows == null ? sortModel.getSortedIndexs() : sortModel.sortRows(rows);
            }
            // A sort on an unknown column has no order: the rows stay as they are.
            return rows == null ? super.getAllListRows() : rows;
        }
        return super.getAllListRows();
    }

    public Object evalValue(String fieldName, int row) {
        initModelData();
        // Self group columns win over analysis columns, which win over the table's own columns.
        if (selfGroupModel != null && selfGroupModel.hasColumn(fieldName)) {
            return selfGroupModel.evalValue(fieldName, row);
        }
        if (analyColumnModel != null && analyColumnModel.hasColumn(fieldName)) {
            return analyColumnModel.evalValue(fieldName, row);
        }
        // Integer.MIN_VALUE is how the table data marks an unknown field, and the value is then
        // null.
        if (itd.getColumnIndex(fieldName) == Integer.MIN_VALUE) {
            return null;
        }
        int col = itd.getColumnIndex(fieldName);
        // The value comes from the row's group in that column.
        return itd.getGroupValue(col, itd.getGroupIndex(col, row));
    }

    public int getGroupRow(String fieldName, int row) {
        initModelData();
        if (selfGroupModel != null && selfGroupModel.hasColumn(fieldName)) {
            return selfGroupModel.getGroupRow(fieldName, row);
        } else if (analyColumnModel != null && analyColumnModel.hasColumn(fieldName)) {
            return analyColumnModel.getGroupRow(fieldName, row);
        }
        // Unknown fields give -1 instead of a group index.
        if (itd.getColumnIndex(fieldName) == Integer.MIN_VALUE) {
            return -1;
        }
        return itd.getGroupIndex(itd.getColumnIndex(fieldName), row);
    }

    protected Group[] getGroups(String fieldName) {
        initModelData();
        Group[] groups = null;
        // Self group groups take precedence, and analysis column groups are used only when the
        // self group model has none for the field. The sort model is not consulted here.
        if (selfGroupModel != null) {
            groups = selfGroupModel.getGroups(fieldName);
        }
        if (analyColumnModel != null) {
            groups = groups == null ? analyColumnModel.getGroups(fieldName) : groups;
        }
        // The filter either narrows the groups found so far or, when there are none, supplies its
        // own.
        if (filterModel != null) {
            if (groups == null) {
                groups = filterModel.getGroups(fieldName);
            } else {
                groups = filterModel.filterGroups(groups);
            }
        }
        return groups == null ? itd.getGroups(fieldName) : groups;

    }

    public int[] validateRows(int[] array) {
        // Without a filter the array is returned as given.
        if (filterModel != null) {
            array = filterModel.validateRows(array);
        }
        return array;
    }

    public int[] filterRows(String fromDs, String toDs, int[] rows) throws Exception {
        // Without a parent the rows pass through unchanged.
        if (parent != null) {
            return parent.filterRows(fromDs, toDs, rows);
        }
        return rows;
    }

    public void setContainer(GEDataModel par) {
        parent = par;
        // Keeps an existing analysis column model in step with the new parent.
        if (analyColumnModel != null) {
            analyColumnModel.setContainer(par);
        }
    }

    public int[] orderlyRows(int[] initRows, String name) {
        // The name argument is not used: the single sort model decides the order, and without one
        // the rows keep their order.
        if (sortModel != null) {
            initRows = sortModel.sortRows(initRows);
        }
        return initRows;
    }

    public boolean isSelfDefine(String name) {
        if (analyColumnModel != null) {
            return analyColumnModel.isSelfDefine(name);
        }
        return false;
    }

    public void clear() {
        // After clear every sub-model is null, so the getters answer from the table data alone
        // until new dimensions are added.
        this.parent = null;
        if (filterModel != null) {
            filterModel.clear();
            this.filterModel = null;
        }
        if (selfGroupModel != null) {
            selfGroupModel.clear();
            this.selfGroupModel = null;
        }
        if (analyColumnModel != null) {
            analyColumnModel.clear();
            this.analyColumnModel = null;
        }
        if (sortModel != null) {
            sortModel.clear();
            this.sortModel = null;
        }
    }
}
