/*
 * Exports a result workbook as a zip of Excel files, splitting each report into a run of .xls
 * files written one after another into a temporary directory. For each report, export2temp builds
 * and traverses its page set, then hands a shared page range to the inherited Excel export again
 * and again, one file per pass, until the range marks the end. Once all reports are written, the
 * directory is zipped onto the caller's stream and then deleted. The isPage flag picks the
 * traversal mode for expanded page sets and is passed to each per-file report.
 */
package com.fr.report.io;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.FT;
import com.fr.base.file.CacheManager;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.ResultECReport;
import com.fr.report.book.PageRWorkBook;
import com.fr.report.book.PageWorkBook;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.core.expand.ExpandPageSet;
import com.fr.report.io.core.LargeDataExcelExporterReport;
import com.fr.report.page.PageSet;
import com.fr.report.page.PaperSetting;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.tools.zip.ZipOutputStream;

/**
 * 大数据量按分页导出Excel.
 */
public class LargeDataPageExcelExporter extends ExcelExporter {
    private boolean isPage = false;

    public LargeDataPageExcelExporter(List paperSettingList, boolean isPage) {
        super(paperSettingList);
        this.isPage = isPage;
    }

    /**
     * Single-pass export: loop false means each report's page set is released after its files are
     * written.
     */
    public void export(OutputStream os, ResultWorkBook workbook) throws Exception {
        this.export(os, workbook, false);
    }

    /**
     * 大数据量导出Excel
     * @param os 输出流
     * @param workbook 结果集
     * @param loop 为true时, 已缓存分页的结果集导出后不释放
     * @throws Exception
     */
    public void export(OutputStream os, ResultWorkBook workbook, boolean loop) throws Exception {
        //基础临时路径
        File rootFile = new File(CacheManager.getInstance().getCacheDirectory(), "excel-temp");
        //临时目录, 用系统时间和随机数来保证临时目录唯一
        File file = new File(rootFile, new StringBuffer().append("TEMP_").append(System.currentTimeMillis())
                .append("_").append((int) (Math.random() * 1000)).toString());
        // If the name is taken, a counter is appended to a fresh time and random number until an
        // unused name is found, giving TEMP_<millis>_<rand>0, then TEMP_<millis>_<rand>1, and so
        // on.
        int i = 0;
        while (file.exists()) {
            file = new File(rootFile, new StringBuffer().append("TEMP_").append(System.currentTimeMillis())
                    .append("_").append((int) (Math.random() * 1000)).append(i++).toString());
        }
        Utils.mkdirs(file);
        // Only a backstop; the finally block below deletes the directory as soon as the export
        // ends or fails.
        file.deleteOnExit(); //虚拟机退出时, 强制删除

        ZipOutputStream zipOutputStream = new ZipOutputStream(os);
        //设置压缩包内文件名的字符编码
        zipOutputStream.setEncoding("GBK");
        try {
            for (int reportIndex = 0; reportIndex < workbook.getReportCount(); reportIndex++) {
                ResultECReport report = (ResultECReport) workbook.getResultReport(reportIndex);
                if (report == null) {
                    continue;
                }
                if (report.getReportSettings() == null) {
                    report.setReportSettings(new ReportSettings());
                }
                // Settings are created if absent so that the page order can be set to 1 on each
                // report before its pages are generated.
                report.getReportSettings().setPageOrder(1);
                // A non-null paper setting list is read by report position, so it needs an entry
                // for every report index.
                export2temp(file, workbook.getReportName(reportIndex), report, paperSettingList == null ? null : (PaperSetting) paperSettingList.get(reportIndex), loop);
            }
            FRContext.getLogger().info("start compress files");
            // All temporary .xls files in the directory go into one zip on the caller's stream,
            // which is closed here; closing ends the last entry, if there is one.
            Utils.zip(zipOutputStream, file, null);
            zipOutputStream.close();
            FRContext.getLogger().info("complete compress files");
        } finally {
            Utils.deleteFile(file);
        }
    }

    private void export2temp(File rootFile, String reportName, ResultECReport report, PaperSetting paperSetting, boolean loop) throws Exception {
        // Reports without a name are skipped, since the name forms each file name.
        if (reportName == null || report == null) {
            return;
        }
        final PageSet result = report.generateReportPageSet(paperSetting);
        PageSet reportPageSet = null;
        // Expanded page sets take the isPage flag in their traversal; any other page set uses the
        // plain traversal.
        if (result instanceof ExpandPageSet.ExpandedSet) {
            reportPageSet = ((ExpandPageSet.ExpandedSet) result).traverse4Export(isPage);
        } else {
            reportPageSet = result.traverse4Export();
        }

        try {
            int i = 1;
            FRContext.getLogger().info(new StringBuffer().append("\"").append(reportName).append("\"")
                    .append(Inter.getLocText("Prepare_Export")).toString());
            FT range = new FT(0, 0);
            // Each pass starts its range where the previous one ended, beginning at 0, and the
            // loop stops only once range.to reads -1 after an export; file numbers run from 1, as
            // in Sales_1.xls, Sales_2.xls.
            while (range.to != -1) {
                range.from = range.to;
                FileOutputStream fileOutputStream = new FileOutputStream(new StringBuffer()
                        .append(rootFile.getAbsolutePath()).append(File.separator)
                        .append(reportName).append("_").append(i++).append(".xls")
                        .toString());
                // A fresh one-report workbook for each file wraps the shared page set together
                // with the current range.
                PageWorkBook pageWorkBook = new PageRWorkBook();
                try {
                    pageWorkBook.addReport(reportName, new LargeDataExcelExporterReport(report, reportPageSet, range, isPage));
                    super.export(fileOutputStream, pageWorkBook, false);
                    FRContext.getLogger().info(new StringBuffer().append("\"").append(reportName).append("_")
                            .append(i - 1).append(".xls\"").append(Inter.getLocText("Finish_Export")).toString());
                } finally {
                    fileOutputStream.close();
                }
            }
        } finally {
            // With loop true, a page set that caches its pages is kept for later use; otherwise it
            // is released, even when an export failed.
            if(!loop || !reportPageSet.isPageCached()) {
                reportPageSet.release();
            }
        }
        FRContext.getLogger().info(new StringBuffer().append("\"").append(reportName).append(Inter.getLocText("Finish_Export")).toString());
    }

    /**
     * Collects every report into reportList first, then exports each one by index with the
     * workbook's export attributes and its report name.
     */
    protected void exportBook(ResultWorkBook workBook, HSSFWorkbook wb,
                              List reportSettingList, List reportPageList, List reportList, boolean loop)
            throws Exception {

        // 先取出所有报表, 再逐个导出
        for (int i = 0; i < workBook.getReportCount(); i++) {
            reportList.add(workBook.getReport(i));
        }

        for (int i = 0; i < workBook.getReportCount(); i++) {
            innerExportReport((Report) reportList.get(i),
                    workBook.getReportExportAttr(), workBook.getReportName(i),
                    wb, reportSettingList, reportPageList, i);
        }
    }
}
