package com.fr.report;

/**
 * A sheet of a template workbook, which executing makes into a result sheet.
 */
public interface TemplateReport extends Report {
}
