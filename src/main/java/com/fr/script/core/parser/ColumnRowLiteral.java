package com.fr.script.core.parser;

import com.fr.base.ColumnRow;

/**
 * A cell reference in a formula, such as A1.
 */
public class ColumnRowLiteral {
    /**
     * Set only by the constructor.
     */
    private ColumnRow target;

    public ColumnRowLiteral(ColumnRow target) {
        this.target = target;
    }

    public ColumnRow getTargetColumnRow() {
        return target;
    }
}
