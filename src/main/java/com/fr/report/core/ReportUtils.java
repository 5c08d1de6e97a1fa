package com.fr.report.core;

import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.book.ResultWorkBook;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of reports and books.
 */
public class ReportUtils {
    private ReportUtils() {
    }

    /**
     * The report's settings, or default settings when it has none.
     */
    public static ReportSettings getReportSettings(Report report) {
        // A null report and a report without settings both get a new ReportSettings on each call,
        // so changes made to it are not kept in the report.
        ReportSettings settings = report == null ? null : report.getReportSettings();
        return settings == null ? new ReportSettings() : settings;
    }

    /**
     * The paper of each report of the book, in report order.
     */
    public static List getPaperSettingListFromWorkBook(ResultWorkBook book) {
        List list = new ArrayList();
        // One entry per report, even for a report without settings, so list index i matches report
        // i.
        for (int i = 0; i < book.getReportCount(); i++) {
            list.add(getReportSettings(book.getReport(i)).getPaperSetting());
        }
        return list;
    }
}
