package com.fr.report.core.expand;

import com.fr.base.ColumnRow;

/**
 * The cells that the formula of a cell refers to, to be recalculated with it.
 */
public class FormulaRelation {
    private ColumnRow[] relation;

    /**
     * The array is kept as given, not copied, and may be null.
     */
    public FormulaRelation(ColumnRow[] relation) {
        this.relation = relation;
    }

    /**
     * @return the cells referred to, or null
     */
    public ColumnRow[] getRelation() {
        return relation;
    }
}
