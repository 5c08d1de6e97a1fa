package com.fr.report;

/**
 * The result sheet of an element-case report executed for analysis.
 */
public class AnalyRWorkSheet extends AbstractResECWorkSheet implements AnalyReport {
}
