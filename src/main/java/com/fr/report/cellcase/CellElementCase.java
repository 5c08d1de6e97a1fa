package com.fr.report.cellcase;

import com.fr.report.cell.CellElement;

/**
 * A grid of cells.
 */
public interface CellElementCase extends CellElementCaseGetter {
    /**
     * Adds the cell, replacing the cell at its place.
     */
    void addCellElement(CellElement cell);

    /**
     * Adds the cell; when override is false a cell already at its place is kept and the new one
     * dropped.
     */
    void addCellElement(CellElement cell, boolean override);

    /**
     * Removal takes either the cell itself or its top left place; only removal by place returns a
     * cell.
     */
    boolean removeCellElement(CellElement cell);

    CellElement removeCellElement(int column, int row);
}
