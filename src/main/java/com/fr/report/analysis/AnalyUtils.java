package com.fr.report.analysis;

import com.fr.base.CodeUtils;
import com.fr.base.ResultFormula;
import com.fr.base.core.html.Tag;
import com.fr.base.core.html.TextHtml;
import com.fr.report.Report;
import com.fr.report.ResultReport;
import com.fr.report.analysis.core.AnalyCellElementExecuteAdapter;
import com.fr.report.book.FineBook;
import com.fr.report.cell.FloatElement;
import com.fr.report.cell.ResultCellElement;
import com.fr.script.Calculator;
import com.fr.web.Repository;

import java.util.Iterator;
import java.util.Map;

/**
 * Helpers of analysis reports.
 */
public class AnalyUtils {
    private AnalyUtils() {
    }

    /**
     * Sets the parameters on the calculator, then hands each result cell whose value is a result
     * formula to the adapter, with the book of the report as the table data source.
     */
    public static void recalculate(AnalyCellElementExecuteAdapter adapter, Report report, Calculator calculator,
                                   Map parameters, Iterator cellIterator) {
        // Parameters go in before any cell runs, so every formula sees all of them.
        if (parameters != null) {
            for (Iterator it = parameters.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                // Keys become strings through String.valueOf, so a null key is set under "null".
                calculator.set(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        // Other reports give a null book, and the adapter must accept that.
        FineBook book = report instanceof ResultReport ? ((ResultReport) report).getResultWorkBook() : null;
        while (cellIterator.hasNext()) {
            Object next = cellIterator.next();
            // Anything that is not a result cell is skipped, as is a cell whose value is not a
            // ResultFormula.
            if (next instanceof ResultCellElement) {
                ResultCellElement cell = (ResultCellElement) next;
                if (cell.getValue() instanceof ResultFormula) {
                    adapter.executeCellElementResultFormula(calculator, (ResultFormula) cell.getValue(), report, book, cell);
                }
            }
        }
    }

    /**
     * Writes each float element into tag as a div at (x, y) moved by its left and top distances
     * (in pixels at the repository's resolution), width by height large, holding its value as
     * text.
     *
     * @return the width and the height that the grid (gridWidth by gridHeight) and the float
     * elements reach together
     */
    public static int[] writeFloatElement(Iterator floatIterator, int gridWidth, int gridHeight, Tag tag, int x, int y,
                                          Repository repository) {
        int res = repository.getResolution();
        int width = gridWidth;
        int height = gridHeight;
        while (floatIterator.hasNext()) {
            // The iterator must hold only FloatElement objects; anything else throws
            // ClassCastException.
            FloatElement element = (FloatElement) floatIterator.next();
            int left = element.getLeftDistance().toPixI(res);
            int top = element.getTopDistance().toPixI(res);
            int w = element.getWidth().toPixI(res);
            int h = element.getHeight().toPixI(res);
            Object value = element.getValue();
            // x and y move only the div; the extent below is measured from the grid's own origin.
            tag.sub(new Tag("div").css("position", "absolute").css("left", (x + left) + "px").css("top", (y + top) + "px")
                    .css("width", w + "px").css("height", h + "px")
                    .sub(new TextHtml(CodeUtils.htmlEncode(value == null ? "" : value.toString()))));
            // For example, a 400 by 300 grid with an element at left 350 and width 100 gives a
            // width of 450.
            width = Math.max(width, left + w);
            height = Math.max(height, top + h);
        }
        return new int[]{width, height};
    }
}
