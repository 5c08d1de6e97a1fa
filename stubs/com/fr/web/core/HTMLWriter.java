package com.fr.web.core;

import com.fr.base.core.html.Tag;
import com.fr.report.cell.CellElement;
import com.fr.report.elementcase.ElementCase;
import com.fr.web.Repository;
import com.fr.web.core.chwriter.CellHtmlWriter;

import java.awt.Rectangle;
import java.util.Iterator;

/**
 * Stand-in for the report-to-HTML writer of the report engine: a table with one row per row of
 * the element case, each cell written as its td by the cell writer.
 */
public class HTMLWriter {
    public Tag writeReportToHtml(WebElementReportCase wrc, int reportIndex, CellHtmlWriter cellWriter, Repository repository) {
        ElementCase elementCase = wrc.getElementCase();
        Tag table = new Tag("table").cls("x-table").css("border-collapse", "collapse");
        Tag[] rows = new Tag[elementCase.getRowCount()];
        for (int r = 0; r < rows.length; r++) {
            rows[r] = new Tag("tr").css("height", wrc.getRowPixHeight(r) + "px");
            table.sub(rows[r]);
        }
        for (Iterator it = elementCase.cellIterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            Rectangle span = new Rectangle(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan());
            try {
                rows[cell.getRow()].sub(cellWriter.cell2Tag(new HtmlWriteCellBox(cell, null, false), wrc, span, span,
                        repository.getCalculator()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return table;
    }
}
