package com.fr.report;

/**
 * A result sheet that is shown and printed page by page.
 */
public interface PageReport extends ResultReport {
}
