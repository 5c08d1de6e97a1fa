package com.fr.report.parameter;

/**
 * Parameter settings of a template workbook.
 */
public class ReportParameterAttr {
}
