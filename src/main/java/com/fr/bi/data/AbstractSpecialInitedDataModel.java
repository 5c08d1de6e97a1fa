/*
 * Base for inited data models that expose grouped column data. Subclasses supply getGroups for a
 * column name, plus initModelData, and the public accessors here read group rows, values and
 * counts from those groups. When a column has no group array, the accessors give null rows, a null
 * value or a length of 0.
 */
package com.fr.bi.data;

import java.util.Map;

public abstract class AbstractSpecialInitedDataModel extends DefaultInitedDataModel {
	
	protected Map leadGroupsMap = null;

	public AbstractSpecialInitedDataModel(BIInitedTableData itd) {
		super(itd);
	}
	
	public int[] getGroupRows(String column, int groupRow) {
		if(getGroups(column) != null) {
			return getGroups(column)[groupRow].getRows();
		}
		return null;
	}
	
	/**
	 * 获得分组内某个值
	 * @param column 列名
	 * @param groupRow 组号
	 * @return 值
	 */
	public Object getGroupValue(String column, int groupRow) {
		if(getGroups(column) != null) {
			return getGroups(column)[groupRow].getValue();
		}
		return null;
	}
	
	/**
	 * 得到以列名分组的组数
	 * @param column 列名
	 * @return 分组的长度，没有对应的分组时为0
	 */
	public int getGroupLength(String column) {
		if(getGroups(column) != null) {
			return getGroups(column).length;
		}
		return 0;
	}
	
	/**
	 * 根据组号
	 * @param groupRow 组号
	 * @return 索引
	 */
	public int getIndexRow(int groupRow) {
		// Group numbers and index rows are the same value here.
		return groupRow;
	}
	
	protected abstract Group[] getGroups(String col);
	
	protected abstract void initModelData();
	
	public void clear() {
		if(leadGroupsMap != null) {
			leadGroupsMap.clear();
			leadGroupsMap = null;
		}
	}

}
