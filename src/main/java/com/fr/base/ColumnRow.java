package com.fr.base;

import java.io.Serializable;

/**
 * The position of a cell: column and row, both from 0. Its name is the spreadsheet one, "A1"
 * for column 0, row 0; "AA10" for column 26, row 9.
 */
public class ColumnRow implements Serializable {
    public final int column;
    public final int row;

    private ColumnRow(int column, int row) {
        this.column = column;
        this.row = row;
    }

    /**
     * Each call builds a new instance; compare positions with equals, not ==.
     */
    public static ColumnRow valueOf(int column, int row) {
        return new ColumnRow(column, row);
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public boolean equals(Object obj) {
        return obj instanceof ColumnRow && ((ColumnRow) obj).column == column && ((ColumnRow) obj).row == row;
    }

    public int hashCode() {
        // Example: column 2, row 5 hashes to 67.
        return column * 31 + row;
    }

    /**
     * @return the name of the cell, such as "B3"
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Bijective base 26. Example: column 26 gives c = 27: the digit (27-1)%26 = 0 is 'A', then
        // c = 1 gives another 'A', so "AA".
        for (int c = column + 1; c > 0; c = (c - 1) / 26) {
            sb.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return sb.append(row + 1).toString();
    }
}
