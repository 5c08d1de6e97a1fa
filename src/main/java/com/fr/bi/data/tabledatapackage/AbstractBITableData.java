/*
 * Base type for BI tables that belong to a named package and may wrap a source table; its text
 * form joins database name and table name with DS_CONNECTOR, e.g. "db1__orders".
 */
package com.fr.bi.data.tabledatapackage;

import com.fr.bi.data.BITableDefine;
import com.fr.data.AbstractParameterTableData;

public abstract class AbstractBITableData extends AbstractParameterTableData implements BITableDefine{
	private static final long serialVersionUID = -1950327658603770950L;
	
	public static final String DS_CONNECTOR = "__";
	/**
	 * @return 返回该数据表所在的组的名字
	 */
	public abstract String getDataPackageName();
	/**
	 * @return 获取BITableData内部的sourceTableData
	 */
	public abstract AbstractBITableData getInnerTableData();
	
	public String toString(){
		return new StringBuffer().append(getDbName()).append(DS_CONNECTOR).append(getTableName()).toString();
	}
}
