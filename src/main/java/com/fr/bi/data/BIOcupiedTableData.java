/*
 * Wraps another BI table data together with a field name: createDataModel builds the inner model
 * with the same Calculator and passes it, with the field, to BIOcupiedDataModel, while the
 * package, database and table name accessors all delegate to the wrapped table data.
 */
package com.fr.bi.data;

import com.fr.base.FRContext;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.script.Calculator;

/**
 * 指标过虑数据
 * 
 *
 */
public class BIOcupiedTableData extends AbstractBITableData {

	private static final long serialVersionUID = 7179330961561552453L;
	//包含的原始数据
	private AbstractBITableData tableData ;
	//字段名
	private String field = "";
	
	/**
	 * Neither argument is checked; a null inner table data only makes createDataModel fall back to
	 * the empty model, while the name accessors would throw NullPointerException.
	 */
	public BIOcupiedTableData(AbstractBITableData tableData, String field) {
		this.tableData = tableData;
		this.field = field;
	}
	
	public String getDataPackageName() {
		return tableData.getDataPackageName();
	}
	
	public AbstractBITableData getInnerTableData(){
		return tableData;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}
	
	/**
	 * 创建后续表数据的模型
	 */
	public DataModel createDataModel(Calculator calculator) {
		if (this.tableData != null) {
			try {
				return new BIOcupiedDataModel(this.tableData.createDataModel(calculator), this.field);
			} catch (TableDataException e) {
				// A failure building the inner model is logged and swallowed, so callers get the
				// empty model instead of an exception.
				FRContext.getLogger().error("BIOcupiedTableData : ", e);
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
