package com.fr.report.analysis;

import com.fr.base.ResultFormula;
import com.fr.report.Report;
import com.fr.report.ResultReport;
import com.fr.report.analysis.core.AnalyCellElementExecuteAdapter;
import com.fr.report.book.FineBook;
import com.fr.report.cell.ResultCellElement;
import com.fr.script.Calculator;

import java.util.Iterator;
import java.util.Map;

/**
 * Helpers of analysis reports.
 */
public class AnalyUtils {
    private AnalyUtils() {
    }

    /**
     * Sets the parameters on the calculator, then hands each result cell whose value is a result
     * formula to the adapter, with the book of the report as the table data source.
     */
    public static void recalculate(AnalyCellElementExecuteAdapter adapter, Report report, Calculator calculator,
                                   Map parameters, Iterator cellIterator) {
        if (parameters != null) {
            for (Iterator it = parameters.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                calculator.set(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        FineBook book = report instanceof ResultReport ? ((ResultReport) report).getResultWorkBook() : null;
        while (cellIterator.hasNext()) {
            Object next = cellIterator.next();
            if (next instanceof ResultCellElement) {
                ResultCellElement cell = (ResultCellElement) next;
                if (cell.getValue() instanceof ResultFormula) {
                    adapter.executeCellElementResultFormula(calculator, (ResultFormula) cell.getValue(), report, book, cell);
                }
            }
        }
    }
}
