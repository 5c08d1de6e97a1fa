/*
 * Wraps another BI table data with a sort field and sort type; createDataModel builds the inner
 * model with the same Calculator and wraps it in a BISortDataModel, while the package, database
 * and table name accessors all delegate to the wrapped table data.
 */
package com.fr.bi.data;

import com.fr.base.FRContext;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.script.Calculator;

/**
 * 排序的数据模型
 * 
 *
 */
public class BISortTableData extends AbstractBITableData{
	
	private static final long serialVersionUID = -4168390368388067285L;
	//排序方式，递增或者递减
	private String sortType = "INCREASE";
	//排序的字段
	private String sortField = "";
	//包含的原始数据
	private AbstractBITableData tableData ;
	
	
	/**
	 * The settings are stored as given and only interpreted when BISortDataModel is built, so
	 * setters affect the next createDataModel call.
	 */
	public BISortTableData(AbstractBITableData tableData, String sortField, String sortType) {
		this.tableData = tableData;
		this.sortField = sortField;
		this.sortType = sortType;
	}
	
	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public String getDataPackageName() {
		return tableData.getDataPackageName();
	}
	
	public AbstractBITableData getInnerTableData(){
		return tableData;
	}
	
	/**
	 * 创建后续表数据的模型
	 */
	public DataModel createDataModel(Calculator calculator) {
		
		if (this.tableData != null) {
			try {
				return new BISortDataModel(this.tableData.createDataModel(calculator), this.sortField, this.sortType);
			} catch (TableDataException e) {
				// Errors from building or sorting the inner model are logged, and the empty model
				// is returned instead.
				FRContext.getLogger().error("BISortTableData : ", e);
			}
		}
		
		return DataModel.EMPTY_DATAMODEL;
	}
	
    public String getDbName(){
        
        return tableData.getDbName();
    }
    
    public String getTableName(){
        
        return tableData.getTableName();
    }

    public void setDbName(String dbName){
        
        tableData.setDbName(dbName);
    }
    
    public void setTableName(String tableName){
        
        tableData.setTableName(tableName);
    }
}
