package com.fr.report.core.expand;

import com.fr.report.ResultReport;

/**
 * A result report that is made page by page as its pages are read, so it is exported by pages.
 */
public interface PagedReport extends ResultReport {
}
