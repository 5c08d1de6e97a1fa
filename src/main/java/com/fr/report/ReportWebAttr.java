package com.fr.report;

/**
 * Web settings of a template workbook.
 */
public class ReportWebAttr {
}
