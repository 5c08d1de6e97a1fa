/*
 * Presents the rows of a wrapped DataModel in a new order without copying values: the constructor
 * fills an index array mapping each visible position to a source row, and getValueAt reads through
 * it. sortType picks the ordering: INCREASE or DECREASE compare the sort field's values, and any
 * other non-blank text is a comma-separated list of values giving a custom order.
 */
package com.fr.bi.data;

import com.fr.base.ArrayUtils;
import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.bi.util.BIDataUtils;
import com.fr.data.AbstractDataModel;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.util.PinYinUtils;
import com.fr.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

/**
 * 排序的数据模型
 * 
 *
 */
public class BISortDataModel extends AbstractDataModel {

	//逗号，分组符
	public static final String 	SEPARATOR = ",";	
	
	//排序方式，递增或者递减
	private String sortType = "INCREASE";
	//排序的字段
	private String sortField = "";
	//原始的数据模型
	private DataModel dataModel;
	// 重构顺序的数组
	private Integer[] index;
	
	public BISortDataModel(DataModel dataModel, String sortField, String sortType) throws TableDataException {
		this.dataModel = dataModel;
		this.sortField = sortField;
		this.sortType = sortType;
		// The array is sized from the wrapped model's row count before sorting, and entries stay
		// null whenever no sort runs.
		index = new Integer[getRowCount()];
		sortData();
	}

	private void sortData() throws TableDataException {
		// A blank field, or a blank sortType with a field, skips sorting and leaves every index
		// entry null.
		if(StringUtils.isBlank(sortField)){
			return;
		}
		
		if("INCREASE".equals(sortType)){
			commonSort(false);
		} else if("DECREASE".equals(sortType)){
			commonSort(true);
		} else if(StringUtils.isNotBlank(sortType)){
			customSort();
		}
	}
	
	/**
	 * 普通排序
	 * @throws TableDataException 
	 */
	private void commonSort(final boolean minus) throws TableDataException {
		
		int rowCount = getRowCount();
		for(int i = 0; i < rowCount; i++){
			index[i] = i;
		}
		final int columnIndex = BIDataUtils.getColumnIndex(dataModel, sortField);
		// Arrays.sort on an Integer array is stable, so rows with equal keys keep their source
		// order.
		Arrays.sort(index, new Comparator(){
			public int compare(Object o1, Object o2) {
				int r1 = (Integer) o1;
				int r2 = (Integer) o2;
				
				Object c1 = null;
				Object c2 = null;
				try {
					c1 = dataModel.getValueAt(r1, columnIndex);
					c2 = dataModel.getValueAt(r2, columnIndex);
				} catch (TableDataException e) {
					// A read failure is only logged; the comparison goes on with whatever values
					// were read, possibly null.
					FRContext.getLogger().error("BISortDataModel : ", e);
				}
				
				String s1 = Utils.objectToString(c1);
				String s2 = Utils.objectToString(c2);
				
				// Pinyin first letters replace the values only when both contain Chinese, so a
				// Chinese value against a non-Chinese one still compares the raw values.
				if(StringUtils.containChinese(s1) && StringUtils.containChinese(s2)){
					c1 = PinYinUtils.pinyinFirstLetters(s1);
					c2 = PinYinUtils.pinyinFirstLetters(s2);					
				}				
				
				if(minus)
					return -ComparatorUtils.compare(c1, c2);
				else
					return ComparatorUtils.compare(c1, c2);
			}
		});
	}
	
	/**
	 * 自定义排序
	 * @throws TableDataException 
	 */
	private void customSort() throws TableDataException {
		//先按照索引保存相应的具体的索引数值
		//然后，去掉里面null的元素，并保存到索引数组中去。
		final int columnIndex = BIDataUtils.getColumnIndex(dataModel, sortField);
		int rowCount = getRowCount();
		// For example sortType "North,South" gives three buckets: rows whose value reads North,
		// then South, then every unmatched row in the last bucket, each bucket in source order.
		String[] customStrs = sortType.split(SEPARATOR);
		//在增加一个用来保存位置不确定的选项的索引。
		ArrayList<Integer>[] tempList = new ArrayList[customStrs.length + 1];
		for(int i = 0, len = rowCount; i < len; i++){
			int tempIndex = ArrayUtils.indexOf(customStrs, Utils.objectToString(dataModel.getValueAt(i, columnIndex)));
			if(tempIndex < 0)
				tempIndex = tempList.length - 1;
			if(tempList[tempIndex] == null)
				tempList[tempIndex] = new ArrayList<Integer>();
			tempList[tempIndex].add(i);
		}
		// Buckets are concatenated in order and each row sits in exactly one, so k ends at
		// rowCount and every index entry is filled.
		int k = 0;
		for(int i = 0, len = tempList.length; i < len; i++){
			if(tempList[i] != null){
				Iterator<Integer> iterator = tempList[i].iterator();
				while(iterator.hasNext()){
					index[k] = iterator.next();
					k++;
				}
			}
		}
	}

	public int getColumnCount() throws TableDataException {
		return dataModel.getColumnCount();
	}

	public String getColumnName(int col) throws TableDataException {
		return dataModel.getColumnName(col);
	}

	public int getRowCount() throws TableDataException {
		return dataModel.getRowCount();
	}

	public Object getValueAt(int row, int col) throws TableDataException {
		Integer trueRow = index[row];
		// 未排序时保持原始行顺序
		return dataModel.getValueAt(trueRow == null ? row : trueRow.intValue(), col);
	}

	public void release() throws Exception {
		this.dataModel.release();
		this.index = ArrayUtils.EMPTY_INTEGER_OBJECT_ARRAY;
		sortField = "";
		sortType = "INCREASE";
	}

}
