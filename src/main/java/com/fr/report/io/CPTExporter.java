/*
 * Copies each result report that is a cell grid into a new template sheet of the same name, then
 * writes the book that the adapter built to the stream. Only each cell's column, row, spans and
 * value are copied.
 */
package com.fr.report.io;

import com.fr.report.book.ResultWorkBook;
import com.fr.report.book.WorkBook;
import com.fr.report.cell.CellElement;
import com.fr.report.cellcase.CellElementCaseGetter;
import com.fr.report.ECReport;

import java.io.OutputStream;
import java.util.Iterator;

/**
 * Exports a result workbook as a template (.cpt): one template sheet per element-case report,
 * holding the result's values as plain cells.
 */
public class CPTExporter extends AbstractAppExporter {
    public void export(OutputStream os, ResultWorkBook workBook) throws Exception {
        TemplateBookAdapter adapter = new TemplateBookAdapter();
        for (int i = 0; i < workBook.getReportCount(); i++) {
            // A report that is not a cell grid gets no sheet at all.
            if (!(workBook.getReport(i) instanceof CellElementCaseGetter)) {
                continue;
            }
            ECReport sheet = adapter.getChildReportInstance(workBook.getReportName(i));
            Iterator it = ((CellElementCaseGetter) workBook.getReport(i)).cellIterator();
            while (it.hasNext()) {
                CellElement cell = (CellElement) it.next();
                // The adapter creates the template cell in the new sheet; cells arrive in the
                // report's own iteration order.
                adapter.addNewCellElement(sheet, cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan(),
                        cell.getValue());
            }
        }
        ((WorkBook) adapter.getBookInstance()).export(os);
    }
}
