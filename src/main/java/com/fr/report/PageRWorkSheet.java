package com.fr.report;

/**
 * The result sheet of a paged element-case report.
 */
public class PageRWorkSheet extends AbstractResECWorkSheet implements PageECReport {
}
