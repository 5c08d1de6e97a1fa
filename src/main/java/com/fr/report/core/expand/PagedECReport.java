package com.fr.report.core.expand;

import com.fr.report.ResultECReport;

/**
 * A result element-case report that is made page by page as its pages are read, so it is
 * exported by pages.
 */
public interface PagedECReport extends ResultECReport {
}
