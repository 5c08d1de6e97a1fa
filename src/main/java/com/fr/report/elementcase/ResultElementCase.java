package com.fr.report.elementcase;

import com.fr.report.Report;
import com.fr.report.cell.ResultCellElement;

import java.util.Map;

/**
 * The element case that executing a template gave, with the template row and column each result
 * row and column came from.
 */
public interface ResultElementCase extends ElementCase {
    ResultCellElement getResultCellElement(int column, int row);

    /**
     * Entry i is the template row that result row i came from.
     */
    int[] getRowMappingArray();

    void setRowMappingArray(int[] array);

    /**
     * Entry i is the template column that result column i came from.
     */
    int[] getColumnMappingArray();

    void setColumnMappingArray(int[] array);

    /**
     * Recalculates the result formulas of the cells.
     */
    void recalculate(Report report, Map parameters);
}
