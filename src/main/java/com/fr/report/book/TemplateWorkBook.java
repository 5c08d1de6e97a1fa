package com.fr.report.book;

import com.fr.report.Report;
import com.fr.report.ReportWebAttr;
import com.fr.report.TemplateReport;
import com.fr.report.WorkSheet;

import java.util.Iterator;
import java.util.Map;

/**
 * A template workbook: executing it with parameters gives a result workbook.
 */
public interface TemplateWorkBook extends ParameterFineBook {
    /**
     * Each execute method runs the template with the parameters and gives the result book for one
     * use: paging, writing, form, analysis or editing.
     */
    PageWorkBook execute(Map parameters);

    WriteWorkBook execute4Write(Map parameters);

    FormWorkBook execute4Form(Map parameters);

    AnalyWorkBook execute4Analysis(Map parameters);

    /**
     * Editing gives an analysis book too, like execute4Analysis.
     */
    AnalyWorkBook execute4Edit(Map parameters);

    /**
     * Names of the table data of the book.
     */
    Iterator getTableDataNameIterator();

    ReportWebAttr getReportWebAttr();

    void setReportWebAttr(ReportWebAttr attr);

    void addReport(TemplateReport report);

    void addReport(String reportName, TemplateReport report);

    TemplateReport getTemplateReport(int index);

    /**
     * The report at index when it is a template element-case sheet, else null.
     */
    WorkSheet getTemplateElementCaseReport(int index);

    /**
     * Gives -1 when the report is not in this book.
     */
    int getReportIndex(TemplateReport report);

    void setReport(int index, TemplateReport report);

    void setReport(int index, String reportName, TemplateReport report);

    void setReportName(int index, String reportName);

    void removeReport(String reportName);

    void removeReport(int index);

    void removeReports();

    /**
     * The report at index, whatever its kind.
     */
    Report getReport(int index);
}
