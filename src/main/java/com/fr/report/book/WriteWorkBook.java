package com.fr.report.book;

/**
 * The result workbook of a template executed for filling in.
 */
public interface WriteWorkBook extends ResultWorkBook {
}
