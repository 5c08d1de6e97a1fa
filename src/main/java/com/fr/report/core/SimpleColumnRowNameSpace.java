package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.report.elementcase.ElementCase;
import com.fr.script.core.parser.ColumnRowRange;

/**
 * Cell ranges read from one element case.
 */
public class SimpleColumnRowNameSpace {

    /**
     * @return the values of the cells of the range, row by row
     */
    public static Object[] resolveColumnRowRange(ColumnRowRange range, ElementCase ec) {
        ColumnRow from = range.getFrom().getTargetColumnRow();
        ColumnRow to = range.getTo().getTargetColumnRow();
        int c0 = Math.min(from.getColumn(), to.getColumn());
        int c1 = Math.max(from.getColumn(), to.getColumn());
        int r0 = Math.min(from.getRow(), to.getRow());
        int r1 = Math.max(from.getRow(), to.getRow());
        Object[] values = new Object[(c1 - c0 + 1) * (r1 - r0 + 1)];
        int i = 0;
        for (int r = r0; r <= r1; r++) {
            for (int c = c0; c <= c1; c++) {
                values[i++] = ec.getCellValue(c, r);
            }
        }
        return values;
    }
}
