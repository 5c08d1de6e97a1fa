package com.fr.report.cell;

/**
 * The result cell of a paged element case.
 */
public class DefaultPageCellElement extends AbstractCellElement implements ResultCellElement {
    /**
     * Value null and spans of 1 until they are set.
     */
    public DefaultPageCellElement() {
    }

    public DefaultPageCellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
        super(column, row, columnSpan, rowSpan, value);
    }
}
