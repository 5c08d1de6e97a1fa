package com.fr.report.io;

import com.fr.report.ECReport;
import com.fr.report.Report;
import com.fr.report.book.FineBook;
import com.fr.report.cell.CellElement;

/**
 * What an importer builds a workbook through.
 */
public interface BookAdapter {
    FineBook getBookInstance();

    /**
     * A new sheet of the book, under the name.
     */
    ECReport getChildReportInstance(String reportName);

    /**
     * Returns the cell it adds, so the caller can set more on it.
     */
    CellElement addNewCellElement(Report report, int column, int row, int columnSpan, int rowSpan, Object cellValue);
}
