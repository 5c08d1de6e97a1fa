/*
 * Exposes an analysed block as a DataModel. Block row 0 gives the column names, and the data rows
 * start at block row 1.
 */
package com.fr.bi.data;

import com.fr.data.AbstractDataModel;
import com.fr.data.TableDataException;
import com.fr.report.poly.AnalyECBlock;

public class BIEngineDataModel extends AbstractDataModel {
	private AnalyECBlock dataBlock;

	public BIEngineDataModel(AnalyECBlock dataBlock){
		this.dataBlock = dataBlock;
	}
	public int getColumnCount() throws TableDataException {
		return dataBlock.getColumnCount();
	}

	public String getColumnName(int columnIndex) throws TableDataException {
		return dataBlock.getCellValue(columnIndex, 0).toString();
	}

	public int getRowCount() throws TableDataException {
		// A block with two or fewer rows has no data rows. For example, 5 block rows give 3 data
		// rows, read from block rows 1 to 3.
		if(dataBlock.getRowCount() <= 2){
			return 0;
		} else {
			return dataBlock.getRowCount() - 2;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex)
			throws TableDataException {
		if(rowIndex >= 0 && columnIndex >= 0 && rowIndex < this.getRowCount() && columnIndex < this.getColumnCount()){
			// Block cells are addressed column first, with data row r at block row r + 1.
			return dataBlock.getCellValue(columnIndex, rowIndex + 1);
		}
		return null;
	}

	public void release() throws Exception {
		dataBlock = null;
	}

}
