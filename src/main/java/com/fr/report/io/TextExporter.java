/*
 * Writes report cells as tab-separated UTF-8 text. For a workbook, each report is unwrapped from
 * any PackedReport layers and paired with the paper setting at the same index. Paged reports are
 * split into a page set and written page by page. Other reports stream their cells directly,
 * through writeCells, which starts a new line for each new row and pads column gaps with tabs.
 */
package com.fr.report.io;

import com.fr.base.Style;
import com.fr.report.ResultECReport;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.cell.CellElement;
import com.fr.report.core.expand.PagedReport;
import com.fr.report.core.expand.PagedECReport;
import com.fr.report.core.PackedReport;
import com.fr.report.core.ReportUtils;
import com.fr.report.page.ClippedECPage;
import com.fr.report.page.PageSet;
import com.fr.report.page.PaperSetting;
import com.fr.report.page.ReportPage;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public class TextExporter extends AbstractAppExporter {

	public void export(OutputStream os, ResultWorkBook workBook) throws Exception {
		if (workBook == null) {
			throw new Exception("Report can not be null!");
		}

		List paperSettingList = ReportUtils.getPaperSettingListFromWorkBook(workBook);
		// Expects one paper setting per report index; a shorter list fails with an index error.
		for(int nIndex = 0; nIndex < workBook.getReportCount(); nIndex++){
			ResultECReport report = (ResultECReport)workBook.getResultReport(nIndex);
			// Unwraps nested packed reports until the underlying report is reached.
			while(report instanceof PackedReport){
				report = (ResultECReport)((PackedReport)report).getPackee();
			}
			export(os, report, (PaperSetting)paperSettingList.get(nIndex));
		}
	}

	private void export(OutputStream os, ResultECReport report, PaperSetting paperSetting) throws Exception {
		if (report == null) {
			throw new Exception("Report can not be null!");
		}

		//分页报表按页导出
		if(report instanceof PagedReport || report instanceof PagedECReport){
			PageSet pageSet = report.generateReportPageSet(paperSetting).traverse4Export();
			export(os, pageSet);
			pageSet.release();
			return;
		}
		
		// The text is UTF-8. The writer is flushed but not closed, so os stays usable for the next
		// report, whose rows start on a new line.
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
		Iterator ite = report.cellIterator();
		writeCells(pw, ite);
		pw.println();
		pw.flush();
	}

	/**
	 * Assumes the iterator yields cells row by row, left to right. For example, "a" at (col 0, row
	 * 0), "b" at (2, 0) and "c" at (1, 1) give the line "a\t\tb", then "\tc". A jump from row 0 to
	 * row 3 gives a single line break, not blank lines. The last line is printed without a
	 * newline.
	 */
	private void writeCells(PrintWriter pw, Iterator ite) {
		int curRow = 0;
		int colIndex = 0;
		StringBuffer buffer = new StringBuffer();		
		for (; ite.hasNext();) {
			CellElement cell = (CellElement) ite.next();
			Object value = cell.getValue();
			if (value == null) {
				value = "";
			}
			String txt = Style.valueToText(value, cell.getStyle().getFormat());
			
			int col = cell.getColumn();
			int row = cell.getRow();
			// curRow starts at 0, so if the first cell sits in a later row, an empty first line is
			// printed.
			if (row > curRow) {
				if(buffer != null){
					pw.println(buffer.toString());
				}
				curRow = row;
				colIndex = 0;
				buffer = new StringBuffer();
			}
			for(int iCol = colIndex; iCol < col; iCol++){
				buffer.append('\t');
			}
			buffer.append(txt);
			colIndex = col;
		}
		if(buffer != null){
			pw.print(buffer.toString());
		}
	}

	public void export(OutputStream os, PageSet pageSet) throws Exception {
		if (pageSet == null) {
			throw new Exception("Error! pages is null");
		}
		
		for(int nIndex = 0; nIndex < pageSet.size(); nIndex++){
			ReportPage rpt = pageSet.getPage(nIndex);
			// Pages that are not clipped EC pages yield null and stop the loop, skipping all later
			// pages.
			ClippedECPage ecpage = ExporterUtils.support(rpt);
			if(ecpage == null){
				break;
			}
			
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
			if (ecpage != null) {
				Iterator ite = ecpage.cellIterator();
				writeCells(pw, ite);
				// One line break ends the last row, and three more leave blank lines between
				// pages.
				pw.println();
				pw.println();
				pw.println();
				pw.println();
			}
			pw.flush();
		}
	}
}
