package com.fr.report.cell;

import com.fr.script.Primitive;

/**
 * A result cell of an analysis; its value is Primitive.NULL until one is given.
 */
public abstract class AbstractAnalyCellElement extends AbstractCellElement implements AnalyCellElement {

    protected AbstractAnalyCellElement() {
        // Starts at Primitive.NULL, not null; setValue may still store null later.
        value = Primitive.NULL;
    }
}
