package com.fr.report;

import com.fr.base.ColumnRow;
import com.fr.report.core.expand.FormulaRelation;

/**
 * A report whose cells are recalculated as they are edited.
 */
public interface CalculatableReport {

    /**
     * @return the cells that the formula of the cell refers to, or null when it has none
     */
    FormulaRelation getFormulaRelation(ColumnRow columnRow);
}
