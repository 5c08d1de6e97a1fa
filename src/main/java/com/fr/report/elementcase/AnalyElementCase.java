package com.fr.report.elementcase;

/**
 * A result element case for analysis.
 */
public interface AnalyElementCase extends ResultElementCase {
}
