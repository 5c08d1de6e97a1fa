package com.fr.report.core.expand;

import com.fr.report.ResultECReport;

/**
 * An element-case result report that the engine fills page by page as its page set is walked:
 * its cells are read through its pages.
 */
public interface PagedECReport extends ResultECReport {
}
