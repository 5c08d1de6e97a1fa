package com.fr.report.cell;

/**
 * A cell of a result element case.
 */
public interface ResultCellElement extends CellElement {
}
