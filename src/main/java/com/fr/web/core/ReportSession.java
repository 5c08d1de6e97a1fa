package com.fr.web.core;

/**
 * A session that shows a result workbook of reports.
 */
public interface ReportSession {
}
