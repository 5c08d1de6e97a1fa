/*
 * Serves a column-major matrix of result cells as a cell grid: getCellElement checks bounds, and
 * the value lookup, the iterator and the counts are all built on it. A null matrix becomes an
 * empty one, so both counts are then zero.
 */
package com.fr.report.core.expand;

import com.fr.report.cell.CellElement;
import com.fr.report.cellcase.CellElementCaseGetter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The cells of an expansion's result, held in a matrix [column][row]; empty places are null.
 */
public class ResultCellCase implements CellElementCaseGetter {
    private CellElement[][] matrix;

    public ResultCellCase(CellElement[][] matrix) {
        this.matrix = matrix == null ? new CellElement[0][0] : matrix;
    }

    public CellElement getCellElement(int column, int row) {
        // Each row is checked against the length of the column asked for, so columns of unequal
        // length give null instead of throwing: with columns of 3 and 2 rows, (1, 2) gives null.
        return column < 0 || row < 0 || column >= matrix.length || row >= matrix[column].length
                ? null : matrix[column][row];
    }

    public Object getCellValue(int column, int row) {
        CellElement cell = getCellElement(column, row);
        return cell == null ? null : cell.getValue();
    }

    /**
     * The cells by row, then by column.
     */
    public Iterator cellIterator() {
        List list = new ArrayList();
        // Rows run up to the height of column 0 only, so rows that only a taller later column has
        // are not visited.
        for (int r = 0; r < getRowCount(); r++) {
            for (int c = 0; c < matrix.length; c++) {
                if (getCellElement(c, r) != null) {
                    list.add(matrix[c][r]);
                }
            }
        }
        return list.iterator();
    }

    public int getColumnCount() {
        return matrix.length;
    }

    public int getRowCount() {
        // Taken from column 0 alone; an empty matrix gives 0.
        return matrix.length == 0 ? 0 : matrix[0].length;
    }
}
