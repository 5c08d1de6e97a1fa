package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.ResultFormula;
import com.fr.data.TableDataSource;
import com.fr.report.elementcase.ElementCase;
import com.fr.script.AbstractNameSpace;
import com.fr.script.Calculator;
import com.fr.script.Function;
import com.fr.script.core.parser.ColumnRowLiteral;
import com.fr.script.core.parser.ColumnRowRange;

/**
 * The cells of one element case for a calculator: a cell reference gives the cell's value and a
 * range the values of its cells, row by row; any other name gives the source's table data of
 * that name. A result formula gives its result, which it gets first when it has none yet.
 */
public class SimpleColumnRowNameSpace extends AbstractNameSpace {
    private ElementCase ec;
    private TableDataSource source;

    public SimpleColumnRowNameSpace(ElementCase ec, TableDataSource source) {
        this.ec = ec;
        this.source = source;
    }

    /**
     * @return the values of the cells of the range, row by row
     */
    public static Object[] resolveColumnRowRange(ColumnRowRange range, ElementCase ec) {
        // There is no source, so names other than cells give null. There is no calculator, so a
        // result formula gives whatever result it holds, which may be null.
        return new SimpleColumnRowNameSpace(ec, null).resolve(range, null);
    }

    public Function getMethod(Object key, Calculator cal) {
        // This name space offers no functions.
        return null;
    }

    public Object getVariable(Object key, Calculator cal) {
        if (key instanceof ColumnRowRange) {
            return resolve((ColumnRowRange) key, cal);
        }
        if (key instanceof ColumnRowLiteral) {
            ColumnRow cr = ((ColumnRowLiteral) key).getTargetColumnRow();
            return value(cr.getColumn(), cr.getRow(), cal);
        }
        // Only String keys look up table data, and only when a source was given.
        return key instanceof String && source != null ? source.getTableData((String) key) : null;
    }

    private Object[] resolve(ColumnRowRange range, Calculator cal) {
        ColumnRow from = range.getFrom().getTargetColumnRow();
        ColumnRow to = range.getTo().getTargetColumnRow();
        // The corners may come in either order: B3:A1 gives the same values as A1:B3.
        int c0 = Math.min(from.getColumn(), to.getColumn());
        int c1 = Math.max(from.getColumn(), to.getColumn());
        int r0 = Math.min(from.getRow(), to.getRow());
        int r1 = Math.max(from.getRow(), to.getRow());
        // For example, A1:B3 is 2 columns by 3 rows, which gives 6 values ordered A1, B1, A2, B2,
        // A3, B3.
        Object[] values = new Object[(c1 - c0 + 1) * (r1 - r0 + 1)];
        int i = 0;
        for (int r = r0; r <= r1; r++) {
            for (int c = c0; c <= c1; c++) {
                values[i++] = value(c, r, cal);
            }
        }
        return values;
    }

    // a result formula is evaluated by cal (when given) in this name space
    private Object value(int column, int row, Calculator cal) {
        Object value = ec.getCellValue(column, row);
        if (!(value instanceof ResultFormula)) {
            return value;
        }
        if (cal != null) {
            // A null report pushes no name space, so the formula sees the calculator's current
            // names. Without refresh, a result that is already present is reused.
            ScriptUtils.executeCellElementResultFormula(cal, (ResultFormula) value, null, null, null, false);
        }
        return ((ResultFormula) value).getResult();
    }
}
