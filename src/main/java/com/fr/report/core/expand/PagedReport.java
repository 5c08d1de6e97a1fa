package com.fr.report.core.expand;

import com.fr.report.ResultReport;

/**
 * A result report that the engine fills page by page as its page set is walked (a report too
 * large to hold at once): its content is read through its pages.
 */
public interface PagedReport extends ResultReport {
}
