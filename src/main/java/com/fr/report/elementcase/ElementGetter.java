/*
 * Joins the cell and float getter interfaces and adds the report page attributes; ElementCase
 * extends it.
 */
package com.fr.report.elementcase;

import com.fr.report.cellcase.CellElementCaseGetter;
import com.fr.report.page.ReportPageAttr;

/**
 *
 * the getter for ElementCase.
 *
 */
public interface ElementGetter extends CellElementCaseGetter, FloatElementCaseGetter {
    ReportPageAttr getReportPageAttr();
}
