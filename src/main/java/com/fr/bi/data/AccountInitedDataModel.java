/*
 * Computes ratio values for registered columns. addAcount registers column names, initModelData
 * totals each registered column over its groups, and evalValue divides one row's group value by
 * that total. At least one addAcount call must come before initModelData, which walks cset.
 * initModelData must come before hasColumn or evalValue, because it creates the totals map.
 */
package com.fr.bi.data;

import com.fr.util.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AccountInitedDataModel extends AbstractSpecialInitedDataModel {

	private Set cset = null;
	
	private Map namesumvaluemap = null;
	
	public AccountInitedDataModel(BIInitedTableData itd) {
		super(itd);
	}

	public void addAcount(String col) {
		if(cset == null) {
			cset = new HashSet();
		}
		cset.add(col);
	}
	
	public boolean hasColumn(String col) {
		return namesumvaluemap.get(col) != null;
	}
	
	/**
	 * 计算比例值
	 */
	public Object evalValue(String column, int row) {
		if(!hasColumn(column)) {
			return null;
		}
		Double sumValue = (Double)namesumvaluemap.get(column);
		// The row is mapped to its group through itd. Example: a group value of 10 with a column
		// total of 40 gives 0.25.
		double v = Utils.objectToNumber(getGroups(column)[itd.getGroupIndex(itd.getColumnIndex(column), row)].getValue(), false).doubleValue();
		return new Double(v/sumValue.doubleValue());
	}

	protected Group[] getGroups(String col) {
		return itd.getGroups(col);
	}

	protected void initModelData() {
		if(namesumvaluemap == null) {
			namesumvaluemap = new HashMap();
		}

		Group[] groups = null;
		for(String col : (Set<String>) cset) {
			groups = getGroups(col);
			namesumvaluemap.put(col, sumGroup(groups));
		}
	}
	
	private Double sumGroup(Group[] groups) {
		double sv = 0;
		int len = groups == null ? 0 : groups.length;
		for(int i = 0; i < len; i++) {
			// Each group's value is counted once for every row in the group. Example: value 10
			// over 3 rows and value 5 over 2 rows give a total of 40.
			sv += Utils.objectToNumber(groups[i].getValue(), false).doubleValue() * groups[i].getRows().length;
		}
		return new Double(sv);
	}
}
