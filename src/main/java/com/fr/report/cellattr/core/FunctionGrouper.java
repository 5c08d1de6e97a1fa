package com.fr.report.cellattr.core;

/**
 * Groups the records by value (divide mode 0) or lists them one by one (divide mode 1).
 */
public class FunctionGrouper implements RecordGrouper {
    /**
     * A new grouper groups by value.
     */
    private int divideMode = 0;
    private boolean custom = false;

    public int getDivideMode() {
        return divideMode;
    }

    /**
     * The value is not checked; modes other than 0 and 1 are kept as given.
     */
    public void setDivideMode(int divideMode) {
        this.divideMode = divideMode;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
