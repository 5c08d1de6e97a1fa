package com.fr.report.cell;

/**
 * The result cell of an analysis (view) element case.
 */
public class DefaultViewCellElement extends AbstractCellElement implements AnalyCellElement {
    /**
     * Extends AbstractCellElement directly, so its value starts as null, not Primitive.NULL.
     */
    public DefaultViewCellElement() {
    }
}
