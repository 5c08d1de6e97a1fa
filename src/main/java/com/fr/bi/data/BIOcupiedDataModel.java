/*
 * Wraps a data model and shows one column as each row's share of that column's total, passing
 * other columns through unchanged. The total is summed once in the constructor, so values the
 * wrapped model changes later are not reflected in it.
 */
package com.fr.bi.data;

import com.fr.bi.util.BIDataUtils;
import com.fr.data.AbstractDataModel;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.util.Utils;

/**
	<p>标题：BIOcupiedDataModel.java</p>
	<p>文件用途：用于计算和改变占比</p>
*/
public class BIOcupiedDataModel extends AbstractDataModel{
	private DataModel dataModel;
	private String field = "";
	private int fieldIndex;
	private double sum = 0;
	public BIOcupiedDataModel(DataModel dataModel, String field) throws TableDataException{
		this.dataModel = dataModel;
		this.field = field;
		calData();
	}
	
	private void calData() throws TableDataException{
		fieldIndex = BIDataUtils.getColumnIndex(dataModel, field);
		if(fieldIndex >= 0){
			int l = dataModel.getRowCount();
			for(int i = 0 ;i < l;i++){
				// Non-number values pass through objectToNumber before summing, as in getValueAt.
				sum += Utils.objectToNumber(dataModel.getValueAt(i, fieldIndex), false).doubleValue();
			}
		}
	}


	@Override
	public int getColumnCount() throws TableDataException {
		return dataModel.getColumnCount();
	}

	@Override
	public String getColumnName(int i) throws TableDataException {
		return dataModel.getColumnName(i);
	}

	@Override
	public int getRowCount() throws TableDataException {
		return dataModel.getRowCount();
	}

	/**
	 * Example: values 2, 3 and 5 sum to 10 and read as 0.2, 0.3 and 0.5; with a zero sum, or a
	 * negative field index, raw values are returned.
	 */
	@Override
	public Object getValueAt(int row, int column) throws TableDataException {
		Object o = null;
		if(column == fieldIndex && sum != 0){
			double v = Utils.objectToNumber(dataModel.getValueAt(row, column), false).doubleValue();
			o = new Double(v/sum);
		}else{
			o = dataModel.getValueAt(row, column); 
		}	
		return o;
	}

	@Override
	public void release() throws Exception {
		dataModel.release();
	}
	
	

}
