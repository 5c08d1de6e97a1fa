/*
 * Holds a cell's five page-break flags behind plain accessors. The equals, hashCode and clone
 * methods each cover exactly these five fields, so a new flag must be added to all three to keep
 * comparisons and copies consistent.
 */
package com.fr.report.cellattr;

/**
 * Page break attributes of a cell: whether a page may break inside it, and whether a page
 * starts before or after its column or row.
 */
public class CellPageAttr implements Cloneable {
    /**
     * One shared instance with the field defaults: breaking inside the cell is allowed and no page
     * is forced before or after it.
     */
    public static final CellPageAttr DEFAULT_CELLPAGEATTR = new CellPageAttr();

    /**
     * True by default, so a cell may be split across pages unless this is cleared.
     */
    private boolean canBreakOnPaginate = true;
    private boolean pageAfterColumn;
    private boolean pageBeforeColumn;
    private boolean pageAfterRow;
    private boolean pageBeforeRow;

    public boolean isCanBreakOnPaginate() {
        return canBreakOnPaginate;
    }

    public void setCanBreakOnPaginate(boolean b) {
        this.canBreakOnPaginate = b;
    }

    public boolean isPageAfterColumn() {
        return pageAfterColumn;
    }

    public void setPageAfterColumn(boolean b) {
        this.pageAfterColumn = b;
    }

    public boolean isPageBeforeColumn() {
        return pageBeforeColumn;
    }

    public void setPageBeforeColumn(boolean b) {
        this.pageBeforeColumn = b;
    }

    public boolean isPageAfterRow() {
        return pageAfterRow;
    }

    public void setPageAfterRow(boolean b) {
        this.pageAfterRow = b;
    }

    public boolean isPageBeforeRow() {
        return pageBeforeRow;
    }

    public void setPageBeforeRow(boolean b) {
        this.pageBeforeRow = b;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof CellPageAttr)) {
            return false;
        }
        CellPageAttr a = (CellPageAttr) obj;
        return canBreakOnPaginate == a.canBreakOnPaginate && pageAfterColumn == a.pageAfterColumn
                && pageBeforeColumn == a.pageBeforeColumn && pageAfterRow == a.pageAfterRow
                && pageBeforeRow == a.pageBeforeRow;
    }

    public int hashCode() {
        // Each flag owns one bit, so every combination maps to its own value from 0 to 31, in line
        // with equals; for example, breakable with a page after the row gives 1 | 8 = 9.
        return (canBreakOnPaginate ? 1 : 0) | (pageAfterColumn ? 2 : 0) | (pageBeforeColumn ? 4 : 0)
                | (pageAfterRow ? 8 : 0) | (pageBeforeRow ? 16 : 0);
    }

    /**
     * The shallow copy from Object.clone is a full copy here, because every field is a primitive
     * boolean.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
