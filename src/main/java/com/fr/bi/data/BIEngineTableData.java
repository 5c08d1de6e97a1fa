/*
 * Builds its data in the constructor by running a one-widget BI report over a table package. It
 * keeps the first block of the first resulting analysis sheet. createDataModel wraps that block in
 * a BIEngineDataModel, or returns the empty model if no block was kept.
 */
package com.fr.bi.data;

import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.bi.report.BIReport;
import com.fr.bi.report.data.BIReportSetting;
import com.fr.bi.report.widget.TableWidget;
import com.fr.data.AbstractParameterTableData;
import com.fr.data.DataModel;
import com.fr.report.poly.AnalyECBlock;
import com.fr.report.poly.AnalyPolySheet;
import com.fr.script.Calculator;

import java.util.HashMap;
import java.util.List;

public class BIEngineTableData extends AbstractParameterTableData {

	private static final long serialVersionUID = -7531398525252094097L;
	private AnalyECBlock dataBlock;
	
	public BIEngineTableData(BITableDataPackage bitableDP, BIReportSetting settingDfn, List filter){
		this.createDataTable(bitableDP, settingDfn, filter);
	}
	
	@Override
	public DataModel createDataModel(Calculator calculator) {
		if(dataBlock != null){
			return new BIEngineDataModel(dataBlock);
		}
		return DataModel.EMPTY_DATAMODEL;
	}
	
	private void createDataTable(BITableDataPackage abctp, BIReportSetting settingDfn, List filter){
		// The report holds a single table widget at index 0 that carries the given setting and
		// filter. Executing the workbook with an empty parameter map yields the sheet whose block
		// 0 holds the result.
		BIReport report = new BIReport();
		report.setFilter(filter);
		TableWidget twidget = new TableWidget();
		twidget.setReportSetting(settingDfn);
		report.setWidget(0, twidget);
		
		AnalyPolySheet ap = (AnalyPolySheet) report.createWorkBook(0, abctp).execute4Analysis(new HashMap()).getReport(0);

		dataBlock = (AnalyECBlock) ap.getBlock(0);
	}
	
}
