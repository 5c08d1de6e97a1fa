package com.fr.report.cellcase;

import com.fr.report.cell.CellElement;

import java.util.Iterator;

/**
 * Read access to a grid of cells.
 */
public interface CellElementCaseGetter {
    /**
     * The cell whose top left corner is at (column, row), or null.
     */
    CellElement getCellElement(int column, int row);

    /**
     * Value of the cell at (column, row), or null when there is none.
     */
    Object getCellValue(int column, int row);

    /**
     * The cells by row, then by column.
     */
    Iterator cellIterator();

    /**
     * The grid's extent. Cells are looked up by 0-based column and row, down to index 0.
     */
    int getColumnCount();

    int getRowCount();
}
