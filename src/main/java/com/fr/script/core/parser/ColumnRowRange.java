package com.fr.script.core.parser;

/**
 * A range of cells in a formula, such as A1:B4.
 */
public class ColumnRowRange {
    private ColumnRowLiteral from;
    private ColumnRowLiteral to;

    /**
     * from and to are kept as given; no order between the two cells is checked.
     */
    public ColumnRowRange(ColumnRowLiteral from, ColumnRowLiteral to) {
        this.from = from;
        this.to = to;
    }

    public ColumnRowLiteral getFrom() {
        return from;
    }

    public ColumnRowLiteral getTo() {
        return to;
    }
}
