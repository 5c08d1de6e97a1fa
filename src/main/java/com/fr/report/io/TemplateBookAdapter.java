/*
 * Builds a template WorkBook for callers of the BookAdapter interface. Each requested child report
 * becomes a new WorkSheet added to the book under the given name, and cells are placed into a
 * sheet as DefaultTemplateCellElements.
 */
package com.fr.report.io;

import com.fr.report.ECReport;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.book.FineBook;
import com.fr.report.book.TemplateWorkBook;
import com.fr.report.book.WorkBook;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;

public class TemplateBookAdapter implements BookAdapter {

    /**
     * One book per adapter, filled by each getChildReportInstance call and handed out by
     * getBookInstance.
     */
    private TemplateWorkBook book = new WorkBook();

    public TemplateBookAdapter() {
    }


    public FineBook getBookInstance() {
        return this.book;
    }


    public ECReport getChildReportInstance(String reportName) {
        WorkSheet r = new WorkSheet();
        this.book.addReport(reportName, r);
        return r;
    }


    /**
     * The report must be a WorkSheet, such as one returned by getChildReportInstance; any other
     * type throws ClassCastException.
     */
    public CellElement addNewCellElement(Report report, int column, int row, int columnSpan, int rowSpan, Object cellValue) {
        DefaultTemplateCellElement elem = new DefaultTemplateCellElement(column, row, columnSpan, rowSpan, cellValue);
        ((WorkSheet) report).addCellElement(elem, false);
        return elem;
    }

}
