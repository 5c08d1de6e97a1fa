package com.fr.report.book;

import com.fr.base.XMLable;
import com.fr.data.TableDataSource;
import com.fr.report.ECReport;
import com.fr.report.Report;
import com.fr.report.io.ReportExportAttr;

/**
 * A workbook: named reports in order, and the table data they read.
 */
public interface FineBook extends TableDataSource, XMLable, Cloneable {
    /**
     * AbstractFineBook gives null for an index out of range.
     */
    Report getReport(int index);

    int getReportCount();

    /**
     * AbstractFineBook gives null for an index out of range.
     */
    String getReportName(int index);

    /**
     * The report at index when it is an element-case report, else null.
     */
    ECReport getElementCaseReport(int index);

    /**
     * Whether every report is an element-case report.
     */
    boolean isElementCaseBook();

    ReportExportAttr getReportExportAttr();

    void setReportExportAttr(ReportExportAttr reportExportAttr);

    /**
     * Redeclared public so books can be copied through this interface.
     */
    Object clone() throws CloneNotSupportedException;
}
