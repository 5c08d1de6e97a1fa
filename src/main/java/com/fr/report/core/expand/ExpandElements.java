package com.fr.report.core.expand;

import com.fr.base.ColumnRow;
import com.fr.report.cell.AnalyCellElement;

/**
 * The elements of an expansion.
 */
public class ExpandElements {

    /**
     * A cell made by expanding a template cell.
     */
    public interface ExpandCellElement extends AnalyCellElement {
        /**
         * @return the nearest data cell it was expanded under on the left, or null
         */
        ExpandCellElement getLeftParentCell();

        /**
         * @return the nearest data cell it was expanded under above, or null
         */
        ExpandCellElement getUpParentCell();

        /**
         * The place of the template cell this cell was expanded from.
         */
        ColumnRow getTemplateColumnRow();

        ExpandLink[] getExpandLinks();

        ExpandNodeElement getLeftNE();

        ExpandNodeElement getUpNE();
    }
}
