package com.fr.report;

/**
 * A result sheet for analysis: shown, not paged.
 */
public interface AnalyReport extends ResultReport {
}
