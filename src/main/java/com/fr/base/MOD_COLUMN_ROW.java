package com.fr.base;

/**
 * A change of the report's rows or columns at index (an insert or a removal), applied to cell
 * positions, to the column widths or row heights, and to formula text.
 */
public abstract class MOD_COLUMN_ROW {
    /**
     * The first row or column that the change applies to.
     */
    protected int index;

    public MOD_COLUMN_ROW(int index) {
        this.index = index;
    }

    public abstract ColumnRow mod_columnrow(ColumnRow cr);

    public abstract void mod_cwidth_rheight();

    public abstract String mod_fm_statement(String statement);
}
