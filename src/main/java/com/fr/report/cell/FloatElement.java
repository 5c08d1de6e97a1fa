/*
 * A float element's anchor cell, offsets, size and value, set only by the constructor since there
 * are no setters; AnalyUtils turns the offsets and size into pixels to place it absolutely.
 */
package com.fr.report.cell;

import com.fr.base.unit.UNIT;

/**
 * An element floating over the cells: anchored at a cell, moved from its top left corner by
 * leftDistance and topDistance, and width by height large.
 */
public class FloatElement implements Cloneable {
    private int column;
    private int row;
    /**
     * Offsets and size default to UNIT.ZERO, so an element made with the no-argument constructor
     * is empty and sits at its anchor's corner.
     */
    private UNIT leftDistance = UNIT.ZERO;
    private UNIT topDistance = UNIT.ZERO;
    private UNIT width = UNIT.ZERO;
    private UNIT height = UNIT.ZERO;
    private Object value;

    public FloatElement() {
    }

    public FloatElement(int column, int row, UNIT leftDistance, UNIT topDistance, UNIT width, UNIT height, Object value) {
        this.column = column;
        this.row = row;
        this.leftDistance = leftDistance;
        this.topDistance = topDistance;
        this.width = width;
        this.height = height;
        this.value = value;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public UNIT getLeftDistance() {
        return leftDistance;
    }

    public UNIT getTopDistance() {
        return topDistance;
    }

    public UNIT getWidth() {
        return width;
    }

    public UNIT getHeight() {
        return height;
    }

    public Object getValue() {
        return value;
    }

    public Object clone() throws CloneNotSupportedException {
        // Shallow: the copy shares the UNIT objects and the value.
        return super.clone();
    }
}
