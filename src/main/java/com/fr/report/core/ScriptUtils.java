package com.fr.report.core;

import com.fr.base.ResultFormula;
import com.fr.data.TableDataSource;
import com.fr.report.Report;
import com.fr.report.ResultReport;
import com.fr.report.cell.ResultCellElement;
import com.fr.report.elementcase.ElementCase;
import com.fr.script.Calculator;
import com.fr.script.NameSpace;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formula helpers of the report: moving the cell references of formula text when rows or
 * columns are inserted or removed, and evaluating the result formulas of cells.
 */
public class ScriptUtils {
    // a string literal, or a cell reference such as A1, $B$12 (not part of a longer name or a
    // function call)
    private static final Pattern TOKEN = Pattern.compile(
            "\"(?:[^\"]|\"\")*\"|(?<![A-Za-z0-9_$.])(\\$?)([A-Za-z]{1,3})(\\$?)([0-9]+)(?![A-Za-z0-9_(])");

    private ScriptUtils() {
    }

    /**
     * Moves every reference to a row at or below index (0-based) by delta rows.
     */
    public static String moveRow(String statement, int index, int delta) {
        return move(statement, index, delta, false);
    }

    /**
     * Moves every reference to a column at or right of index (0-based) by delta columns.
     */
    public static String moveColumn(String statement, int index, int delta) {
        return move(statement, index, delta, true);
    }

    private static String move(String statement, int index, int delta, boolean column) {
        if (statement == null) {
            return null;
        }
        Matcher m = TOKEN.matcher(statement);
        StringBuffer sb = new StringBuffer();
        // String literals also match, with group 2 null, so that a reference-like text inside
        // quotes is copied unchanged. A doubled quote stays inside the literal.
        while (m.find()) {
            String replacement = m.group();
            if (m.group(2) != null) {
                String letters = m.group(2).toUpperCase();
                int col = 0;
                // Letters count in base 26 with A = 1: "AB" gives 1 * 26 + 2 = 28, and 27 after
                // the decrement below.
                for (int i = 0; i < letters.length(); i++) {
                    col = col * 26 + (letters.charAt(i) - 'A' + 1);
                }
                col--;
                // Text rows are 1-based; this makes them 0-based like index.
                int row = Integer.parseInt(m.group(4)) - 1;
                // Only the chosen axis moves. The $ markers are kept in the text but do not stop
                // the move.
                if (column && col >= index) {
                    col += delta;
                } else if (!column && row >= index) {
                    row += delta;
                }
                // A reference that would move before the first row or column is left as written.
                if (col >= 0 && row >= 0) {
                    replacement = m.group(1) + columnName(col) + m.group(3) + (row + 1);
                }
            }
            // quoteReplacement keeps the $ of references such as $B$12 literal instead of reading
            // it as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String columnName(int col) {
        StringBuffer sb = new StringBuffer();
        // This is the inverse of the letter count above. Column 27: c = 28 gives 'B', then c = 1
        // gives 'A', so the name is "AB".
        for (int c = col + 1; c > 0; c = (c - 1) / 26) {
            sb.insert(0, (char) ('A' + (c - 1) % 26));
        }
        return sb.toString();
    }

    /**
     * Evaluates the cell's result formula and keeps the result in the formula.
     *
     * The calculator sees the cells of the report's element case that holds the cell, and the
     * source's table data, while the formula is evaluated.
     *
     * @param refresh when false, a formula that has a result already keeps it
     */
    public static void executeCellElementResultFormula(Calculator calculator, ResultFormula resultFormula, Report report,
                                                       TableDataSource source, ResultCellElement cell, boolean refresh) {
        // A result of null counts as none, so a formula whose result is null is evaluated again.
        if (!refresh && resultFormula.getResult() != null) {
            return;
        }
        NameSpace cells = null;
        // When the report is not a ResultReport (or is null, as from SimpleColumnRowNameSpace), no
        // name space is pushed and the cell is never read. The calculator's current names are then
        // used.
        for (Iterator it = report instanceof ResultReport ? ((ResultReport) report).iteratorOfElementCase() : null;
             cells == null && it != null && it.hasNext(); ) {
            ElementCase ec = (ElementCase) it.next();
            // The element case is found by identity: the one that holds this very cell object.
            if (ec.getCellElement(cell.getColumn(), cell.getRow()) == cell) {
                cells = new SimpleColumnRowNameSpace(ec, source);
                calculator.pushNameSpace(cells);
            }
        }
        try {
            resultFormula.setResult(calculator.eval(resultFormula));
        } catch (Exception e) {
            // The message becomes the result, so the formula then has a result and is not retried
            // unless refresh is set.
            resultFormula.setResult(e.getMessage());
        } finally {
            // The name space pushed above is removed on every path, including failure.
            calculator.removeNameSpace(cells);
        }
    }
}
