/*
 * Presents only the rows of a wrapped DataModel that pass a key's filter. The constructor scans
 * every row once and records the indexes that pass. getValueAt maps a filtered row back through
 * that list, so later changes to the wrapped model are not seen.
 */
package com.fr.bi.data;

import com.fr.bi.data.filterdata.FilterData;
import com.fr.bi.util.BIDataUtils;
import com.fr.data.AbstractDataModel;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;

import java.util.ArrayList;
import java.util.List;

public class BIFilterDataModel extends AbstractDataModel {

	private DataModel dataModel;
	private BIKeyValue key;
	private List filterList = new ArrayList();//过滤后的结果, 其中是满足条件的行号
	
	public BIFilterDataModel(DataModel dataModel, BIKeyValue keyValue) throws TableDataException{
		this.dataModel = dataModel;
		this.key = keyValue;
		FilterData filter = key == null ? null : key.getFilterData();
		// With no key or no filter, column stays -1 and the loop test keeps every row. For
		// example, 10 rows keep indexes 0 to 9.
		int column = filter == null ? -1 : BIDataUtils.getColumnIndex(dataModel, key.getFieldName());
		for (int i = 0, len = dataModel == null ? 0 : dataModel.getRowCount(); i < len; i++) {
			if (column < 0 || filter.evalValue(dataModel.getValueAt(i, column))) {
				filterList.add(new Integer(i));
			}
		}
	}
	
	public int getColumnCount() throws TableDataException {
		return dataModel == null ? 0 : dataModel.getColumnCount();
	}

	public String getColumnName(int columnIndex) throws TableDataException {
		return dataModel == null ? null : dataModel.getColumnName(columnIndex);
	}

	public int getRowCount() throws TableDataException {
		return dataModel == null ? 0 : filterList.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) throws TableDataException {
		// rowIndex must be below getRowCount, or the list lookup throws.
		int ri = ((Integer)filterList.get(rowIndex)).intValue();
		return dataModel == null ? null : dataModel.getValueAt(ri, columnIndex);
	}

	public void release() throws Exception {
		// Clears the index list and also releases the wrapped model.
		filterList.clear();
		if(dataModel != null)
			dataModel.release();
	}

}
