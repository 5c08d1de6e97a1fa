package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cellattr.CellExpandAttr;
import com.fr.report.cellattr.core.DSColumn;
import com.fr.report.core.expand.CellExpander;
import com.fr.report.elementcase.TemplateElementCase;

import java.util.Iterator;

/**
 * Helpers of the analysis (GE) expansion.
 */
public class GEUtils {

    /**
     * Gives each cell with expand attributes the parents it was not given: the left parent is the
     * nearest data cell on its left in its row that expands left (direction 0), the up parent the
     * nearest data cell above it in its column that expands up (direction 1).
     */
    public static void calCellParent4GE(TemplateElementCase elementCase) {
        for (Iterator it = elementCase.cellIterator(); it.hasNext();) {
            // Every cell of a template case is cast to TemplateCellElement; any other cell type
            // throws ClassCastException.
            TemplateCellElement cell = (TemplateCellElement) it.next();
            CellExpandAttr attr = cell.getCellExpandAttr();
            // A cell without expand attributes gets no parents.
            if (attr == null) {
                continue;
            }
            // A parent that is already set is kept; only a missing one is searched for.
            if (attr.getLeftParentColumnRow() == null) {
                // The scan runs outward from the neighbouring column down to column 0, and the
                // first match wins, so a farther data cell is never chosen over a nearer one.
                for (int c = cell.getColumn() - 1; c >= 0; c--) {
                    // Setting parents never changes what expandsIn sees, so the result does not
                    // depend on the iterator's order.
                    if (expandsIn(elementCase.getCellElement(c, cell.getRow()), CellExpander.DIRECTION_LEFT)) {
                        attr.setLeftParentColumnRow(ColumnRow.valueOf(c, cell.getRow()));
                        break;
                    }
                }
            }
            if (attr.getUpParentColumnRow() == null) {
                for (int r = cell.getRow() - 1; r >= 0; r--) {
                    if (expandsIn(elementCase.getCellElement(cell.getColumn(), r), CellExpander.DIRECTION_UP)) {
                        attr.setUpParentColumnRow(ColumnRow.valueOf(cell.getColumn(), r));
                        break;
                    }
                }
            }
        }
    }

    /**
     * An empty place (null) or any cell other than a template cell holding a DSColumn fails here.
     */
    private static boolean expandsIn(CellElement cell, int direction) {
        return cell instanceof TemplateCellElement && cell.getValue() instanceof DSColumn
                && ((TemplateCellElement) cell).getCellExpandAttr() != null
                && ((TemplateCellElement) cell).getCellExpandAttr().getDirection() == direction;
    }
}
