/*
 * Wraps a BI table data so that its data model groups one field's values through BIGroupDataModel,
 * using the field name and argument array held here. Database, table and package names are
 * delegated to the inner table data. A failure to build the grouped model is logged and yields the
 * empty model.
 */
package com.fr.bi.data;

import com.fr.base.ArrayUtils;
import com.fr.base.FRContext;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.script.Calculator;

public class BIGroupTableData extends AbstractBITableData {

	private static final long serialVersionUID = 7164084014182428663L;
	private String field = "";//分组的字段
	private String[] args = ArrayUtils.EMPTY_STRING_ARRAY;//分组参数，0，1,2表示分组设置,args=['n', page(数值类型),distince（明细分组方式）,区间列表]；3表示时间设置,args['y','month']
	private AbstractBITableData tableData;
	
	public BIGroupTableData(AbstractBITableData tableData, String field, String[] args){
		this.tableData = tableData;
		this.field = field;
		this.args = args;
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

	public String[] getArgs() {
		// The array is handed out as stored, so a caller's changes affect grouped models created
		// afterwards.
		return args;
	}

	public void setArgs(String[] args) {
		this.args = args;
	}

	public DataModel createDataModel(Calculator calculator) {
		if(tableData != null){
			try {
				// The field name is resolved to a column of the inner model only when this grouped
				// model is built.
				return new BIGroupDataModel(tableData.createDataModel(calculator), this.field, this.args);
			} catch (TableDataException e) {
				FRContext.getLogger().error("BIGroupTableData : ", e);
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
