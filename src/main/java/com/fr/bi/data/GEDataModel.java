package com.fr.bi.data;

import com.fr.base.core.list.IntList;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.data.TableDataColumn;
import com.fr.report.cellattr.core.DSColumn;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The analysis data of one expansion over a package's inited cache: for each table data set
 * ("db__table") that the cells use, the stacked model of its filters, custom groups, sorts and
 * calculated columns; rows of one set reach another through the package's relations.
 */
public class GEDataModel {
    private MRelationData relationData;
    /**
     * Data set name to its InitedDataModel. An entry appears on first use and holds one reference
     * on its inited table.
     */
    private Map models = new HashMap();

    public GEDataModel(MRelationData relationData) {
        this.relationData = relationData;
    }

    /**
     * Stacks the analysis layers of data (its table data chain) over the inited table ds, or,
     * when the chain holds an ABC model, over data of its own, whose rows have the model's columns.
     */
    public void addAnalyDimen(String ds, AbstractBITableData data) {
        // A data set that already has a mixed model keeps it. The first data added wins, and later
        // calls do nothing.
        if (!(models.get(ds) instanceof MixedInitedDataModel)) {
            BIInitedTableData itd = null;
            // Walks the whole chain, so the innermost ABC table data is used. Outer ones are still
            // inited first.
            for (AbstractBITableData d = data; d != null; d = d.getInnerTableData()) {
                if (d instanceof ABCTableData) {
                    itd = new BIInitedTableData(d);
                    itd.tryInitData();
                }
            }
            // inited(ds) is called only when no ABC table data was found, so only then is a
            // reference taken on the shared table.
            models.put(ds, new MixedInitedDataModel(itd != null ? itd : inited(ds), data, this));
        }
    }

    /**
     * Makes sure that the tables of the data set names are grouped.
     */
    public void checkInited(Collection dsNames) {
        for (Iterator it = dsNames.iterator(); it.hasNext();) {
            // Called for its effect on relationData. The tables it returns are dropped, and no
            // reference is taken.
            relationData.getInitedTableData((String) it.next());
        }
    }

    public boolean hasRelation(String ds1, String ds2) {
        // A data set always relates to itself.
        return ds1.equals(ds2) || relationData.getRelationData(ds1, ds2) != null;
    }

    /**
     * @return whether a row of ds1 may relate to more than one row of ds2
     */
    public boolean isMoreRelation(String ds1, String ds2) {
        // A data set with itself is never a one-to-many relation.
        BIInitedRelationData rd = ds1.equals(ds2) ? null : relationData.getRelationData(ds1, ds2);
        return rd != null && rd.isMoreRelation(new String[]{ds1, ds2});
    }

    public void addListSortRelation(String ds, BISortTableData sort) {
        mixed(ds).addSort(sort);
    }

    /**
     * Keeps only the rows of ds that relate to rows of relatedDs passing its filters.
     */
    public void addFilterRelation(String ds, String relatedDs) {
        mixed(ds).addFilterRelation(relatedDs);
    }

    public boolean isSelfSummary(String ds, String column) {
        return model(ds).isSelfDefine(column);
    }

    /**
     * @return the rows of toDs that relate to the rows of fromDs and pass the filters of toDs,
     *         each once, in the order they are first reached
     */
    public int[] filterRows(String fromDs, String toDs, int[] rows) throws Exception {
        int[] related = rows;
        if (!fromDs.equals(toDs)) {
            BIInitedRelationData rd = relationData.getRelationData(fromDs, toDs);
            // With no relation, no row of toDs is reached. Duplicates are removed first; for
            // example, rows reaching [3, 1, 3] give [3, 1].
            related = rd == null ? new int[0] : distinct(rd.exeRows(new String[]{fromDs, toDs}, rows));
        }
        // When both names are the same set, the rows are only filtered, not deduplicated.
        return model(toDs).validateRows(related);
    }

    public Object getValue(String ds, String column, int row) {
        return model(ds).evalValue(column, row);
    }

    public Object getValue(DSColumn column, int row) {
        return getValue(column.getDSName(), name(column), row);
    }

    public int[] getAllListRows(DSColumn column) {
        return model(column.getDSName()).getAllListRows();
    }

    public int getGroupLength(DSColumn column) {
        return model(column.getDSName()).getGroupLength(name(column));
    }

    public int[] getRowsFromGroup(DSColumn column, int group) {
        return model(column.getDSName()).getGroupRows(name(column), group);
    }

    public Object getValueFromGroup(DSColumn column, int group) {
        return model(column.getDSName()).getGroupValue(name(column), group);
    }

    public int getGroupRow(DSColumn column, int row) {
        return model(column.getDSName()).getGroupRow(name(column), row);
    }

    /**
     * @return the rows of child's data set that relate to the rows of parent's, filtered and in
     *         the order of child's data set
     */
    public int[] getRows(DSColumn parent, DSColumn child, int[] rows) throws Exception {
        int[] related = filterRows(parent.getDSName(), child.getDSName(), rows);
        return model(child.getDSName()).orderlyRows(related, name(child));
    }

    public int[] getListRows(DSColumn parent, DSColumn child, int[] rows) throws Exception {
        // Same result as getRows.
        return getRows(parent, child, rows);
    }

    public void release() {
        for (Iterator it = models.values().iterator(); it.hasNext();) {
            InitedDataModel model = (InitedDataModel) it.next();
            // Gives back the reference that inited took when this default model was made.
            if (model instanceof DefaultInitedDataModel) {
                ((DefaultInitedDataModel) model).itd.removeReference();
            }
            model.clear();
        }
        // After release, later calls start over with new models and new references.
        models.clear();
    }

    private MixedInitedDataModel mixed(String ds) {
        InitedDataModel model = model(ds);
        // A default model of ds is replaced by a mixed one. ds is still in models, so inited takes
        // no second reference.
        if (!(model instanceof MixedInitedDataModel)) {
            model = new MixedInitedDataModel(inited(ds));
            ((MixedInitedDataModel) model).setContainer(this);
            models.put(ds, model);
        }
        return (MixedInitedDataModel) model;
    }

    /**
     * The model of ds; a data set that no cell added (such as one that a calculated column
     * reads) is seen as its plain inited table.
     */
    private InitedDataModel model(String ds) {
        InitedDataModel model = (InitedDataModel) models.get(ds);
        if (model == null) {
            // inited runs before the put, while ds is still absent, so exactly one reference is
            // taken.
            model = new DefaultInitedDataModel(inited(ds));
            models.put(ds, model);
        }
        return model;
    }

    /**
     * The inited table of ds, referenced once while this model holds a model of it.
     */
    private BIInitedTableData inited(String ds) {
        BIInitedTableData itd = relationData.getInitedTableData(ds);
        // Only the first model of a data set takes a reference.
        if (!models.containsKey(ds)) {
            itd.addReference();
        }
        return itd;
    }

    private static String name(DSColumn column) {
        return TableDataColumn.getColumnName(column.getColumn());
    }

    private static int[] distinct(int[] rows) {
        // The set keeps the first occurrence of each row, in its original place.
        Set seen = new HashSet();
        IntList result = new IntList();
        for (int i = 0; i < rows.length; i++) {
            if (seen.add(new Integer(rows[i]))) {
                result.add(rows[i]);
            }
        }
        return result.toArray();
    }
}
