/*
 * Serves self-defined analysis columns whose formulas refer to other columns. addAnalyColumn
 * records, for each label, the parameter names found in the formula, and splits each name into a
 * dataset name and a column name. For one row, evalValue builds a map from each parameter to its
 * value. A value comes straight from the current dataset, or, for another dataset, is the sum over
 * the rows that the container links to this row. These columns have no groups, so the group
 * accessors throw for them.
 */
package com.fr.bi.data;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.bi.data.exception.NoGroupsException;
import com.fr.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

public class AnalyColumnInitedDataModel extends AbstractSpecialInitedDataModel {

	/**
	 * 有一个map按索引直接返回自定义列中需要的列名集合
	 */
	private Map selfNameMap = null;
	
	/**
	 * 存放的是数据集名以及当前数据集中真实的列名
	 */
	private Map realParaMap = null;
	
	private GEDataModel container = null;
	
	public AnalyColumnInitedDataModel(BIInitedTableData itd) {
		super(itd);
	}

	public void setContainer(GEDataModel container) {
		this.container = container;
	}
	
	/**
	 * 添加自定义处理列
	 * @param label 自定义列的名称
	 * @param result 计算表达式
	 */
	public void addAnalyColumn(String label, String result) {
		if(selfNameMap == null) {
			selfNameMap = new HashMap();
			realParaMap = new HashMap();
		}
		// Each parameter name is split on BIFunctionTableData.SEPA. evalValue reads part 0 as the
		// dataset name and part 1 as the column name.
		Set paras = BIInitedUtils.getParas(result);
		selfNameMap.put(label, paras);
		addRealPara(paras);
	}
	
	private void addRealPara(Set set) {
		Iterator iter = set.iterator();
		String name = null;
		while(iter.hasNext()) {
			name = (String)iter.next();
			String[] ps = name.split(BIFunctionTableData.SEPA);
			realParaMap.put(name, ps);
		}
	}

	protected void initModelData() {
		//不需要对数据进行准备分组
	}
	
	/**
	 * Needs at least one prior addAnalyColumn call, because selfNameMap is created there.
	 */
	public boolean hasColumn(String columnName) {
		return selfNameMap.get(columnName) != null;
	}

	public Object evalValue(String column, int row) {
		if(!hasColumn(column)) {
			return null;
		}
		Iterator iter = ((Set)selfNameMap.get(column)).iterator();
		Map m = new HashMap();
		String[] ps = null;
		String key = null;
		Object v = null;
		String curDsName = itd.getDSName();
		while(iter.hasNext()) {
			key = (String)iter.next();
			ps = (String[])realParaMap.get(key);//两项  ps[0]为数据集名字  ps[1]为列名
			if(ComparatorUtils.equals(curDsName, ps[0])) {
				v = super.evalValue(ps[1], row);
				m.put(key, v);
			} else {
				try {
					// For a parameter from another dataset, the container maps this row to the
					// matching rows there, and their values are summed as numbers. A container
					// must first be set with setContainer. If this step throws, the error is
					// logged and the parameter is left out of the returned map.
					int[] rs = container.filterRows(curDsName, ps[0], new int[]{row});
					double sv = 0;
					int rlen = rs.length;
					for(int i = 0; i < rlen; i++) {
						sv += Utils.objectToNumber(container.getValue(ps[0], ps[1], rs[i]), false).doubleValue();
					}
					m.put(key, new Double(sv));
				} catch (Exception e) {
					FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				}
			}
		}
		return m;
	}
	
	public int getGroupRow(String column, int indexRow) {
		if(!hasColumn(column)) {
			return -1;
		}
		// A known self-defined column has no grouping, so it throws NoGroupsException; an unknown
		// column returns -1.
		throw new NoGroupsException(column);
	}
	
	protected Group[] getGroups(String col) {
		if(!hasColumn(col)) {
			return null;
		}
		throw new NoGroupsException(col);
	}
	
	public boolean isSelfDefine(String column) {
		return hasColumn(column);
	} 
	
	public void clear() {
		super.clear();
		selfNameMap = null;
		realParaMap = null;
		container = null;
	}
}
