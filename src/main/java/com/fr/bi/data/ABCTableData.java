/*
 * Wraps an inner AbstractBITableData and, when asked for a data model, wraps the inner model in an
 * ABCDataModel over the configured name and value columns. The database name, table name and data
 * package name are read from and written to the inner table data, so this wrapper keeps none of
 * them itself.
 */
package com.fr.bi.data;

import com.fr.base.FRContext;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.script.Calculator;

/**
 * 计算ABC分析列的表数据
 */
public class ABCTableData extends AbstractBITableData {

    private static final long serialVersionUID = 3863060123308341443L;
    private String name = "";// 产品名
    private String value = "";// 销售量
    private AbstractBITableData tableData;

    public ABCTableData(AbstractBITableData tableData, String name, String value) {
        this.tableData = tableData;
        this.name = name;
        this.value = value;
    }

    public String getColName() {
        return name;
    }

    public String getValName() {
        return this.value;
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

    /**
     * 创建数据模型
     */
    public DataModel createDataModel(Calculator calculator) {
        // A null inner table data and a TableDataException from the ABC computation both end in
        // the empty data model. The exception is only logged.
        if (tableData != null) {
            try {
                return new ABCDataModel(tableData.createDataModel(calculator), this.name, this.value);
            } catch (TableDataException e) {
                FRContext.getLogger().error("ABCTableData : ", e);
            }
        }
        return DataModel.EMPTY_DATAMODEL;
    }

    /**
     * 复制
     */
    public Object clone() throws CloneNotSupportedException {
        ABCTableData tableData = (ABCTableData) super.clone();
        tableData.name = this.name;
        tableData.value = this.value;
        // The inner table data is cloned as well, so the copy does not share it. This line needs
        // tableData to be non-null.
        tableData.tableData = (AbstractBITableData) this.tableData.clone();
        return tableData;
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
}
