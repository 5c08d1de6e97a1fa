package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.book.ResultWorkBook;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Exports a result workbook as an Excel (.xls) file with one sheet per report.
 */
public class ExcelExporter extends AbstractAppExporter {
    /**
     * The paper of each report, in report order; null for each report's own paper.
     */
    protected List paperSettingList;

    public ExcelExporter(List paperSettingList) {
        this.paperSettingList = paperSettingList;
    }

    public void export(OutputStream os, ResultWorkBook workBook) throws Exception {
        export(os, workBook, false);
    }

    /**
     * @param loop when true, page sets that keep their pages are not released after the export,
     *             so that the book can be exported again
     */
    public void export(OutputStream os, ResultWorkBook workBook, boolean loop) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        // The three lists start empty on every export, and exportBook adds each report to the last
        // one. The workbook is built in memory and reaches os only when written below.
        exportBook(workBook, wb, new ArrayList(), new ArrayList(), new ArrayList(), loop);
        // The stream is flushed but not closed here, so the caller keeps ownership of it.
        wb.write(os);
        os.flush();
    }

    /**
     * Writes each report of the book into its own sheet of wb.
     */
    protected void exportBook(ResultWorkBook workBook, HSSFWorkbook wb,
                              List reportSettingList, List reportPageList, List reportList, boolean loop)
            throws Exception {
        for (int i = 0; i < workBook.getReportCount(); i++) {
            reportList.add(workBook.getReport(i));
            innerExportReport(workBook.getReport(i), workBook.getReportExportAttr(), workBook.getReportName(i),
                    wb, reportSettingList, reportPageList, i);
        }
    }

    /**
     * Writes the report into a new sheet of wb named after it (the index-th report of the book).
     */
    protected void innerExportReport(Report report, ReportExportAttr exportAttr, String reportName, HSSFWorkbook wb,
                                     List reportSettingList, List reportPageList, int index) throws Exception {
        // A null name becomes "Sheet" plus the 1-based index, so index 0 gives "Sheet1".
        // createSafeSheetName replaces characters Excel forbids and cuts the name to 31
        // characters. createSheet rejects a name the workbook already has, so two reports whose
        // safe names come out the same stop the export.
        HSSFSheet sheet = wb.createSheet(reportName == null ? "Sheet" + (index + 1)
                : WorkbookUtil.createSafeSheetName(reportName));
        ExcelSheetWriter.write(report, sheet);
    }
}
