package com.fr.report;

import com.fr.report.elementcase.ResultElementCase;

/**
 * A result sheet made of one grid of cells.
 */
public interface ResultECReport extends ResultReport, ECReport, ResultElementCase {
}
