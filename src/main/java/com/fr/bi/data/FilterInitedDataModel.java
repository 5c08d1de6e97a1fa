/*
 * Restricts an inited table's rows in two ways: per-column filters added with addFilter, evaluated
 * once into a set of kept rows, and related fields added with addRelatedFilter, whose rows must
 * also be found through the MixedInitedDataModel container. filterIndexs holds the kept rows as a
 * set, each row mapping to itself, and sortIndexs maps positions 0..n-1 to those rows in kept
 * order; both stay null until evalFilter or relatedFilterInit builds them. Row lookups give null
 * or -1 for rows outside the set.
 */
package com.fr.bi.data;

import com.fr.base.FRContext;
import com.fr.base.IntKeyHashMap;
import com.fr.base.IntKeyIntValueHashMap;
import com.fr.base.core.list.IntList;
import com.fr.bi.data.filterdata.FilterData;
import com.fr.data.condition.CommonCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * 通用的过滤的数据结构, 按过滤条件和与其他表关联的字段进行过滤
 * 
 *
 */
public class FilterInitedDataModel extends AbstractSpecialInitedDataModel {
	/**
	 * 保存过滤索引的数组，包括过滤前的具体行和过滤后的行的映射
	 */
	private IntKeyIntValueHashMap sortIndexs = null;
	/**
	 * 保存过滤索引的数组，包括过滤前的具体行和过滤后的行的值
	 */
	private IntKeyIntValueHashMap filterIndexs = null;
	/**
	 * 在多报表块中与其他表相关联，用于存放关联的字段，交集时所用
	 */
	private List relatedFilter;
	/**
	 * 存放过滤列与过滤值的关系
	 */
	private Map kvmap = null;
	/**
	 * 存放多个过滤InitedDataModel的容器
	 */
	private MixedInitedDataModel container = null;

	/**
	 * Without a container, relatedDataFilter keeps every row even if related fields are added.
	 */
	public FilterInitedDataModel(BIInitedTableData itd) {
		super(itd);
	}

	public FilterInitedDataModel(BIInitedTableData itd,
			MixedInitedDataModel container) {
		super(itd);
		this.container = container;
	}

	/**
	 * 添加与其他表有关系字段的名称
	 * @param columnName
	 */
	public void addRelatedFilter(String columnName) {
		if (relatedFilter == null) {
			relatedFilter = new ArrayList();
		}
		relatedFilter.add(columnName);
	}

	/**
	 * 过滤条件对象转化为map中的key和value
	 * @param filter
	 */
	public void addFilter(BIKeyValue filter) {
		if (kvmap == null) {
			kvmap = new HashMap();
		}
		// One filter per field name: a second filter for the same field replaces the first.
		kvmap.put(filter.getFieldName(), filter.getFilterData());
	}

	/**
	 * 初始化过滤数据，只在第一次调用时计算
	 */
	protected void initModelData() {
		// A non-null filterIndexs is the computed flag; with no filters added evalFilter leaves it
		// null, so a later call tries again.
		if (filterIndexs != null) {// 多次调用时，直接返回
			return;
		}
		evalFilter(kvmap);
	}

	/**
	 * 将传入的条件表达式进行过滤
	 * @param map
	 */
	private void evalFilter(Map map) {
		if (map == null) {
			return;
		}
		IntList filterList = new IntList();
		IntList tmp = null;
		boolean first = true;
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry en = (Map.Entry) it.next();
			String colName = (String) en.getKey();
			FilterData filter = (FilterData) en.getValue();
			if (filter == null) {
				continue;
			}
			int indexOfCol = itd.getColumnIndex(colName);

			// Later filters keep only listed rows whose group value they accept, so filters
			// combine as AND; for example, a first filter accepting a group with rows [2,5] and a
			// second accepting only row 5's value leave [5].
			if (!first) {
				tmp = new IntList();
				int flen = filterList.size();
				for (int i = 0; i < flen; i++) {
					if (filter.evalValue(itd.getGroupValue(indexOfCol, itd
							.getGroupIndex(indexOfCol, filterList.get(i))))) {
						tmp.add(filterList.get(i));
					}
				}
				filterList.clear();
				filterList = tmp;
			} else {
				// The first filter takes the rows of every matching group.
				first = false;
				int groupLen = itd.getGroupLength(indexOfCol);
				for (int i = 0; i < groupLen; i++) {
					if (filter.evalValue(itd.getGroupValue(indexOfCol, i))) {
						filterList.addAll(IntList.asList(itd.getGroupRows(
								indexOfCol, i)));
					}
				}
			}
		}
		// With filters present but all null, the list stays empty and no row is kept.
		filterIndexs = new IntKeyIntValueHashMap(filterList.size());
		sortIndexs = new IntKeyIntValueHashMap(filterList.size());
		int len = filterList.size();
		for (int i = 0; i < len; i++) {
			sortIndexs.put(i, filterList.get(i));
			filterIndexs.put(filterList.get(i), filterList.get(i));
		}
	}

	/**
	 * 将传入的用户定义的条件进行过滤
	 * @param filterEntities
	 */
	private void evalCondition(List filterEntities) {
		IntList filterList = new IntList();
		IntList tmp = new IntList();
		int len = filterEntities.size();
		for (int i = 0; i < len; i++) {
			CommonCondition ce = (CommonCondition) filterEntities.get(i);

			int indexOfCol = itd.getColumnIndex(ce.getColumnName());

			if (filterList.size() > 0) {
				tmp.clear();
				int flen = filterList.size();
				for (int j = 0; j < flen; j++) {
					// 单列判断
					if (ce.getCompare().eval(
							itd.getGroupValue(indexOfCol, filterList.get(j)))) {
						tmp.add(filterList.get(j));
					}
				}
				filterList = tmp;
			} else {
				int groupLen = itd.getGroupLength(indexOfCol);
				for (int j = 0; j < groupLen; j++) {

					if (ce.getCompare().eval(
							itd.getGroupValue(indexOfCol, filterList.get(j)))) {
						filterList.addAll(IntList.asList(itd.getGroupRows(
								indexOfCol, j)));
					}
				}
			}
		}
		filterIndexs = new IntKeyIntValueHashMap(filterList.size());
		int flen = filterList.size();
		for (int i = 0; i < flen; i++) {
			filterIndexs.put(filterList.get(i), filterList.get(i));
		}
	}

	/**
	 * 取值
	 * 
	 * @param columnName：A,B...
	 * @param rowIdx：1,2,3....
	 */
	public Object evalValue(String columnName, int rowIdx) {
		// rowIdx is a source row number, not a filtered position, and filterIndexs must already be
		// built.
		if (filterIndexs.containsKey(rowIdx) == false) {
			return null;
		} else {
			return super.evalValue(columnName, rowIdx);
		}
	}

	public int getGroupRow(String columnName, int rowIdx) {
		if (filterIndexs.containsKey(rowIdx) == false) {
			return -1;
		} else {
			return super.getGroupRow(columnName, rowIdx);
		}
	}

	/**
	 * 字段分组
	 * @param columnName
	 * @return
	 */
	protected Group[] getGroups(String columnName) {
		// Results are cached per column name, so filters or related fields added after the first
		// call for a column do not change that column's cached groups.
		if (this.leadGroupsMap == null) {
			this.leadGroupsMap = new HashMap();
		}

		Group[] result = (Group[]) this.leadGroupsMap.get(columnName);
		if (result != null) {
			return result;
		}

		int colIdx = itd.getColumnIndex(columnName);

		// Without a filter set, the table's own groups keep their order, and groups that lose
		// every row to the related-field check are dropped.
		if (filterIndexs == null) {// 无过滤条件
			List groupResult = new ArrayList();
			Group[] groups = itd.getGroups(columnName);
			int g_len = groups.length;
			for (int i = 0; i < g_len; i++) {
				// 按关联字段过滤
				int[] rows = relatedDataFilter(groups[i].getRows());
				if (rows != null && rows.length > 0) {
					groupResult.add(new Group(groups[i].getValue(), rows));
				}
			}
			Group[] resultArr = (Group[]) groupResult.toArray(new Group[groupResult.size()]);
			this.leadGroupsMap.put(columnName, resultArr);
			return resultArr;
		} else {
			// Kept rows are regrouped in sortIndexs order, so rows within a group stay in kept
			// order; group order follows groupMap's entry iterator.
			IntKeyHashMap groupMap = new IntKeyHashMap();
			IntList list = null;
			int row_len = sortIndexs.size();

			for (int i = 0; i < row_len; i++) {
				int rowIdx = sortIndexs.get(i);
				list = (IntList) groupMap.get(itd.getGroupIndex(colIdx, rowIdx));
				if (list == null) {
					list = new IntList();
					list.add(rowIdx);
					groupMap.put(itd.getGroupIndex(colIdx, rowIdx), list);
				} else {
					list.add(rowIdx);
				}
			}
			// 遍历map，取出值
			List groups = new ArrayList();
			int gIndex = 0;
			for (Iterator it = groupMap.entrySet().iterator(); it.hasNext();) {
				IntKeyHashMap.IntKeyEntry en = (IntKeyHashMap.IntKeyEntry) it.next();
				// 按关联字段过滤, 去掉没有数据的分组
				int[] rows = relatedDataFilter(((IntList) en.getValue()).toArray());
				if (rows.length >= 1) {
					groups.add(new Group(itd.getGroupValue(colIdx, en.getKey()), rows));
				}
				gIndex++;
			}
			result = (Group[]) groups.toArray(new Group[groups.size()]);
			this.leadGroupsMap.put(columnName, result);

			return result;
		}
	}

	/**
	 * 过滤与其他表的关联条件
	 * @param idx
	 * @return
	 */
	private int[] relatedDataFilter(int[] idx) {
		// 未过滤其他依赖指标选项
		if (this.relatedFilter != null && container != null) {
			// A row survives only if, for every related field, the container returns at least one
			// row for it in this table's data set; an exception from the container counts as no
			// match for that field.
			IntList tempList = new IntList();
			int dataIdx_len = idx.length;
			for (int i = 0; i < dataIdx_len; i++) {
				int relate_len = relatedFilter.size();
				boolean exsitsAll = true;
				for (int j = 0; j < relate_len; j++) {
					int[] rowIdx = null;
					try {
						rowIdx = container.filterRows(itd.getDSName(),
								(String) relatedFilter.get(j), new int[] { idx[i] });
					} catch (Exception e) {
						FRContext.getLogger().log(Level.WARNING,
								e.getMessage(), e);
					}
					if (rowIdx == null || rowIdx.length == 0) {
						exsitsAll = false;
						break;
					}
				}
				if (exsitsAll == true) {
					tempList.add(idx[i]);
				}
			}
			return tempList.toArray();
		}
		// With no related fields or no container, the same array comes back unchanged.
		return idx;
	}

	public int getRowCount() {
		relatedFilterInit();
		return filterIndexs.size();
	}

	/**
	 * 尚无过滤索引时，按关联字段过滤全部行来初始化索引
	 */
	private void relatedFilterInit() {
		// When filterIndexs already came from evalFilter this does nothing, and related fields
		// then act only when getGroups builds groups.
		if (filterIndexs == null && this.relatedFilter != null) {
			int[] idx = super.getAllListRows();
			idx = relatedDataFilter(idx);
			this.filterIndexs = new IntKeyIntValueHashMap();
			sortIndexs = new IntKeyIntValueHashMap();
			int len = idx.length;
			for (int i = 0; i < len; i++) {
				sortIndexs.put(i, idx[i]);
				filterIndexs.put(idx[i], idx[i]);
			}
		}
	}

	/**
	 * 根据在sortIndex获取该保存的整数索引比如说idx
	 * @param idx
	 * @return
	 */
	public int getIndexRow(int idx) {
		//sortIndexs是一个键值对
		//key是0到记录数的整数，value是实际数据记录的行数
		return sortIndexs.get(idx);
	}

	/**
	 * 校验传入rows的数据
	 * @param rows
	 * @return
	 */
	public int[] validateRows(int[] rows) {

		// Filters are evaluated first, so relatedFilterInit sees a built set and does nothing;
		// only without filters do related fields build the set from all rows.
		if (this.filterIndexs == null && this.kvmap != null) {
			initModelData();
		}
		relatedFilterInit();

		IntList result = new IntList();
		int len = rows.length;
		for (int i = 0; i < len; i++) {
			// Kept rows map to their own row numbers, so they pass; the result keeps the input
			// order, including duplicates.
			if (filterIndexs.get(rows[i]) > -1) {
				result.add(rows[i]);
			}
		}
		return result.toArray();
	}

	/**
	 * 过滤grups的接口
	 * 
	 * @param groups
	 * @return
	 */
	public Group[] filterGroups(Group[] groups) {
		// Each group is cut to its kept rows and dropped if none remain; when no group survives
		// the result is null, not an empty array, and filterIndexs must already exist.
		List resultList = new ArrayList();
		IntList ilist = new IntList();
		int group_len = groups.length;
		for (int i = 0; i < group_len; i++) {
			int[] rows = groups[i].getRows();
			ilist.clear();
			int rows_len = rows.length;

			for (int j = 0; j < rows_len; j++) {
				if (filterIndexs.containsKey(rows[j])) {
					ilist.add(rows[j]);
				}
			}

			if (ilist.size() > 0) {
				resultList.add(new Group(groups[i].getValue(), ilist.toArray()));
			}
		}

		return resultList.size() > 0 ? (Group[]) resultList
				.toArray(new Group[resultList.size()]) : null;
	}

	public void clear() {
		// Dropping the maps and settings returns the model to its unfiltered, unbuilt state, so
		// filters and related fields must be added again.
		super.clear();
		this.sortIndexs = null;
		this.filterIndexs = null;
		this.relatedFilter = null;
		this.kvmap = null;
		this.container = null;
	}

}
