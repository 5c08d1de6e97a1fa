/*
 * Wraps a BI table data so that its data model gets one extra formula column with the given name,
 * built by BIFunctionDataModel. Database, table and package names pass through to the inner table
 * data.
 */
package com.fr.bi.data;

import com.fr.base.FRContext;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.data.DataModel;
import com.fr.script.Calculator;

public class BIFunctionTableData extends AbstractBITableData {

	/**
	 * Marker placed between the table prefix and a field's text in the ${...} references that
	 * BIDataSetting.parseJSON builds.
	 */
	static public final String SEPA = "_frbifun_";
	private static final long serialVersionUID = 7848194867406299142L;
	private String name = " ";//函数列列表x名称
	private String function = "";//公式
	private AbstractBITableData tableData;
	
	public BIFunctionTableData(AbstractBITableData tableData, String function, String name){
		this.tableData = tableData;
		this.function = function;
		this.name = name;
	}
	
	public String getDataPackageName() {
		return tableData.getDataPackageName();
	}
	
	public AbstractBITableData getInnerTableData(){
		return tableData;
	}
	
	/**
	 * 列名称
	 * @return 返回列名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置列名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 公式
	 * @return 返回公式
	 */
	public String getFunction() {
		return function;
	}

	/**
	 * 设置公式
	 */
	public void setFunction(String function) {
		this.function = function;
	}
	
	public DataModel createDataModel(Calculator calculator) {
		if(tableData != null){
			try {
				// Fields of this table stand in the formula as ${db__table_frbifun_field}; the
				// model knows them by the field name.
				return new BIFunctionDataModel(tableData.createDataModel(calculator),
						function.replace("${" + tableData.toString() + SEPA, "${"), name);
			} catch (Exception e) {
				// Any exception, including one raised while a row's formula is evaluated, is
				// logged, and the empty model is returned.
				FRContext.getLogger().error("BIFunctionTableData : ", e);
			}
		}
		return DataModel.EMPTY_DATAMODEL;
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
