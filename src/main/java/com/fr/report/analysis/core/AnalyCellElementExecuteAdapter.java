/*
 * Called by AnalyUtils.recalculate once per result cell holding a result formula, after the
 * parameters are set; book is null for non-result reports.
 */
package com.fr.report.analysis.core;

import com.fr.base.ResultFormula;
import com.fr.report.Report;
import com.fr.report.book.FineBook;
import com.fr.report.cell.ResultCellElement;
import com.fr.script.Calculator;

/**
 * Evaluates the result formula of a cell.
 */
public interface AnalyCellElementExecuteAdapter {
    void executeCellElementResultFormula(Calculator cal, ResultFormula resultFormula, Report report, FineBook book,
                                         ResultCellElement cell);
}
