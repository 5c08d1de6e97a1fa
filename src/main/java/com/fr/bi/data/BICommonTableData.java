/*
 * Wraps an inner AbstractBITableData and builds a BICommonDataModel over its model, grouped by
 * commonFieldsList and aggregating sumaryFieldsList. The constructor keeps only the fields in both
 * lists whose database and table names match the inner table data's, so fields from other tables
 * do not reach the data model. The database, table and package names are read from and written to
 * the inner table data.
 */
package com.fr.bi.data;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.data.DataModel;
import com.fr.script.Calculator;

import java.util.List;

public class BICommonTableData extends AbstractBITableData {

    private static final long serialVersionUID = -6590221546958073737L;
    private AbstractBITableData tableData;
    private List commonFieldsList;
    private List sumaryFieldsList;

    public BICommonTableData(AbstractBITableData tableData, List commonFieldsList, List sumaryFieldsList) {
        this.tableData = tableData;
        this.commonFieldsList = commonFieldsList;
        this.sumaryFieldsList = sumaryFieldsList;
        // This runs after tableData is set, because getDbName and getTableName read it. It removes
        // entries from the lists the caller passed in, so the caller sees the shortened lists too.
        this.checkDBNameTableName();
    }

    private void checkDBNameTableName() {
        // Walking backwards keeps the indexes of the items not yet checked stable while entries
        // are removed.
        for (int i = commonFieldsList.size() - 1; i >= 0; i--) {
            BIDataColumn column = (BIDataColumn) commonFieldsList.get(i);
            if (!ComparatorUtils.equals(column.getDbName(), getDbName()) || !ComparatorUtils.equals(column.getTableName(), getTableName())) {
                commonFieldsList.remove(i);
            }
        }
        for (int i = sumaryFieldsList.size() - 1; i >= 0; i--) {
            BIDataSumaryColumn column = (BIDataSumaryColumn) sumaryFieldsList.get(i);
            if (!ComparatorUtils.equals(column.getDbName(), getDbName()) || !ComparatorUtils.equals(column.getTableName(), getTableName())) {
                sumaryFieldsList.remove(i);
            }
        }
    }

    public DataModel createDataModel(Calculator calculator) {
        if (tableData != null) {
            try {
                // Any exception from building or merging is logged, and the empty data model is
                // returned, just as for a null inner table data.
                return new BICommonDataModel(tableData.createDataModel(calculator), commonFieldsList, sumaryFieldsList);
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }
        return DataModel.EMPTY_DATAMODEL;
    }

    public String getDbName() {
        return this.tableData.getDbName();
    }

    public String getTableName() {
        return this.tableData.getTableName();
    }

    public void setDbName(String dbName) {
        this.tableData.setDbName(dbName);
    }

    public void setTableName(String tableName) {
        this.tableData.setTableName(tableName);
    }

    public String getDataPackageName() {
        return tableData.getDataPackageName();
    }


    /**
     * 内部表数据
     */
    public AbstractBITableData getInnerTableData() {
        return tableData;
    }

}
