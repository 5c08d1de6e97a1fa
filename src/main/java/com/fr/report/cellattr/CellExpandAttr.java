package com.fr.report.cellattr;

import com.fr.base.ColumnRow;

/**
 * How a template cell expands: its left and upper parent cells and its direction
 * (0 to the left tree, 1 to the upper tree, 2 none).
 */
public class CellExpandAttr implements Cloneable {
    private ColumnRow leftParentColumnRow;
    private ColumnRow upParentColumnRow;
    /**
     * Starts at 2, no expansion; setDirection stores any int without checking it.
     */
    private int direction = 2;

    public ColumnRow getLeftParentColumnRow() {
        return leftParentColumnRow;
    }

    public void setLeftParentColumnRow(ColumnRow cr) {
        this.leftParentColumnRow = cr;
    }

    public ColumnRow getUpParentColumnRow() {
        return upParentColumnRow;
    }

    public void setUpParentColumnRow(ColumnRow cr) {
        this.upParentColumnRow = cr;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public Object clone() throws CloneNotSupportedException {
        // Shallow: the parent ColumnRow objects are shared with the clone.
        return super.clone();
    }
}
