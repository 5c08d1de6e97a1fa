package com.fr.report;

import com.fr.base.ColumnRow;
import com.fr.report.core.expand.FormulaRelation;

/**
 * The result sheet of an element-case report executed for writing: its cells keep their controls.
 */
public class FormRWorkSheet extends AbstractResECWorkSheet implements FormECReport, CalculatableReport {

    /**
     * The cells hold values, not formulas: none refers to another.
     */
    public FormulaRelation getFormulaRelation(ColumnRow columnRow) {
        // null, so callers have nothing to recalculate after an edit.
        return null;
    }
}
