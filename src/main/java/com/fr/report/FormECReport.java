package com.fr.report;

/**
 * A result sheet of a form, made of one grid of cells.
 */
public interface FormECReport extends ResultECReport {
}
