package com.fr.web.core;

import com.fr.base.FRContext;
import com.fr.base.core.html.Tag;
import com.fr.report.cell.CellElement;
import com.fr.report.elementcase.ElementCase;
import com.fr.script.Calculator;
import com.fr.web.Repository;
import com.fr.web.core.chwriter.CellHtmlWriter;

import java.awt.Rectangle;

/**
 * STAND-IN for the report engine's HTML writer: the grid of a
 * report as one table, a row per report row, each cell written by the cell writer in its place.
 */
public class HTMLWriter {

    public Tag writeReportToHtml(WebElementReportCase wrc, int reportIndex, CellHtmlWriter chw, Repository repository) {
        ElementCase ec = wrc.getElementCase();
        int columns = ec.getColumnCount();
        int rows = ec.getRowCount();
        boolean[][] covered = new boolean[rows][columns];
        Calculator calculator = Calculator.createCalculator();
        Tag table = new Tag("table").cls("x-table").attr("cellSpacing", "0").attr("cellPadding", "0")
                .css("border-collapse", "collapse");
        for (int r = 0; r < rows; r++) {
            Tag tr = new Tag("tr").css("height", wrc.getRowPixHeight(r) + "px");
            for (int c = 0; c < columns; c++) {
                if (covered[r][c]) {
                    continue;
                }
                CellElement cell = ec.getCellElement(c, r);
                if (cell == null) {
                    tr.sub(new Tag("td").css("width", wrc.getColumnPixWidth(c) + "px"));
                    continue;
                }
                int colSpan = Math.max(1, Math.min(cell.getColumnSpan(), columns - c));
                int rowSpan = Math.max(1, Math.min(cell.getRowSpan(), rows - r));
                for (int i = r; i < r + rowSpan; i++) {
                    for (int j = c; j < c + colSpan; j++) {
                        covered[i][j] = true;
                    }
                }
                Rectangle span = new Rectangle(c, r, colSpan, rowSpan);
                try {
                    tr.sub(chw.cell2Tag(new HtmlWriteCellBox(cell, null, false), wrc, span, span, calculator));
                } catch (Exception e) {
                    FRContext.getLogger().error(e.getMessage(), e);
                }
            }
            table.sub(tr);
        }
        return table;
    }
}
