package com.fr.report.cell;

/**
 * A result cell of an analysis element case.
 */
public interface AnalyCellElement extends ResultCellElement {
}
