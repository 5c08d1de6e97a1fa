/*
 * Wraps another BI table data and, when a data model is requested, filters the inner model's rows
 * by an optional key through BIFilterDataModel. Database, table and package names are read from
 * and written to the inner table data, so renaming this wrapper renames the inner one.
 */
package com.fr.bi.data;

import com.fr.base.FRContext;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.script.Calculator;

public class BIFilterTableData extends AbstractBITableData {

	private static final long serialVersionUID = -6884957291426169667L;
	private AbstractBITableData tableData;
	private BIKeyValue key;
	
	public BIFilterTableData(AbstractBITableData tableData){
		this(tableData, null);
	}
	
	public BIFilterTableData(AbstractBITableData tableData, BIKeyValue key){
		this.tableData = tableData;
		this.key = key;
	}
	
	public String getDataPackageName() {
		return tableData.getDataPackageName();
	}

	public AbstractBITableData getInnerTableData(){
		return tableData;
	}
	
	public BIKeyValue getKey(){
		return key;
	}
	
	public DataModel createDataModel(Calculator calculator) {
		if(tableData != null){
			try {
				return new BIFilterDataModel(tableData.createDataModel(calculator), key);
			} catch (TableDataException e) {
				// A failure while building the filtered model is logged rather than thrown, and
				// the empty model is returned.
				FRContext.getLogger().error(e.getMessage(), e);
			}
		}
		return DataModel.EMPTY_DATAMODEL;
	}

	public Object clone() throws CloneNotSupportedException{
		BIFilterTableData oftd = (BIFilterTableData) super.clone();
		// The key and the inner table data are cloned for the copy rather than shared by
		// reference; a null key stays null.
		oftd.key = key == null ? null : (BIKeyValue) key.clone();
		oftd.tableData = (AbstractBITableData) tableData.clone();
		
		return oftd;
	}
	
	public String getDbName() {
		return tableData.getDbName();
	}

	public String getTableName() {
		return tableData.getTableName();
	}

	public void setDbName(String dbName) {
		tableData.setDbName(dbName);
	}

	public void setTableName(String tableName) {
		tableData.setTableName(tableName);
	}	

}
