package com.fr.report;

/**
 * A paged result sheet made of one grid of cells.
 */
public interface PageECReport extends PageReport, ResultECReport {
}
