/*
 * Places the cells of an element case on one page and draws or writes them from there.
 * cellIterator passes each cell through clip, once for the column ranges and once for the row
 * ranges, keeps only cells that touch both, and renumbers them to page positions with their spans
 * cut to the page. The ranges sit side by side with no gaps, so page index 0 is the first index of
 * the first range. sum gives exact sizes in units and pixels gives one pixel size per page column
 * or row. paintPage, writeXML and writeHTML all get their cells from cellIterator, so they only
 * ever see page coordinates.
 */
package com.fr.report.page;

import com.fr.base.DynamicUnitList;
import com.fr.base.Style;
import com.fr.base.core.FT;
import com.fr.base.core.html.Tag;
import com.fr.base.unit.UNIT;
import com.fr.base.xml.BaseXMLUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.ResultECReport;
import com.fr.report.ResultReport;
import com.fr.report.cell.CellElement;
import com.fr.report.cellattr.PageExportCellElement;
import com.fr.report.core.ReportHelper;
import com.fr.report.elementcase.ResultElementCase;
import com.fr.report.painter.PagePainter;
import com.fr.web.Repository;
import com.fr.web.core.HTMLConverter;
import com.fr.web.core.WebReportCase;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The part of an element case shown on one page: some ranges of rows and of columns
 * (each FT from inclusive, to exclusive), laid one after another on the page.
 */
public class ClippedECPage extends ClippedPage {
    /**
     * The whole case: rowFTs and columnFTs hold indexes into its rows and columns, and its width
     * and height lists supply the sizes.
     */
    private ResultElementCase elementCase;
    /**
     * The order of the array is the order on the page, so the first row of rowFTs[1] comes right
     * after the last row of rowFTs[0].
     */
    private FT[] rowFTs;
    private FT[] columnFTs;

    public ClippedECPage(ResultECReport report, ResultElementCase elementCase, int totalPages, PaperSetting paperSetting,
                         FT[] rowFTs, FT[] columnFTs, int xCount, int yCount) {
        // Zero offsets put the content at the top left of the page.
        this(report, elementCase, totalPages, paperSetting, rowFTs, columnFTs, UNIT.ZERO, UNIT.ZERO, xCount, yCount);
    }

    public ClippedECPage(ResultReport report, ResultElementCase elementCase, int totalPages, PaperSetting paperSetting,
                         FT[] rowFTs, FT[] columnFTs, UNIT x, UNIT y, int xCount, int yCount) {
        // The offsets and the page's column and row position are passed on to ClippedPage.
        super(x, y, xCount, yCount);
        this.elementCase = elementCase;
        this.rowFTs = rowFTs;
        this.columnFTs = columnFTs;
        // An inherited field, assigned directly.
        this.totalPageNumber = totalPages;
    }

    public FT[] getRowFTs() {
        return rowFTs;
    }

    public FT[] getColumnFTs() {
        return columnFTs;
    }

    /**
     * The cell for the page, at its page column and row with its span cut to the page.
     */
    protected PageExportCellElement createPageExportCellElement(CellElement cell, int column, int row, int columnSpan, int rowSpan) {
        // cellIterator calls this for each cell it keeps, so a subclass can override it to return
        // its own cell type.
        return new PageExportCellElement(cell, column, row, columnSpan, rowSpan);
    }

    /**
     * The cells on this page, by row then column, at their places on the page.
     */
    public Iterator cellIterator() {
        // A new list is built on every call, so each output method clips all the case's cells
        // again; the case's own cells are never changed.
        List cells = new ArrayList();
        Iterator it = elementCase.cellIterator();
        while (it.hasNext()) {
            CellElement cell = (CellElement) it.next();
            // Example: columnFTs {[2,5),[8,10)} and a cell at column 9 with span 3. The first
            // range gives start 9 and end 5, so it misses; base becomes 3. The second range gives
            // start 9 and end 10, so the result is page column 3+9-8=4 with span 1.
            int[] c = clip(columnFTs, cell.getColumn(), cell.getColumnSpan());
            int[] r = clip(rowFTs, cell.getRow(), cell.getRowSpan());
            // A cell that falls outside either the column ranges or the row ranges is dropped.
            if (c != null && r != null) {
                cells.add(createPageExportCellElement(cell, c[0], r[0], c[1], r[1]));
            }
        }
        return cells.iterator();
    }

    /**
     * Page position and span of the index range [from, from + span) within the ranges, or null
     * when it lies outside them.
     */
    private static int[] clip(FT[] fts, int from, int span) {
        // base counts the page indexes taken up by the ranges already passed.
        int base = 0;
        for (int i = 0; i < fts.length; i++) {
            int start = Math.max(from, fts[i].from);
            // A span of 0 is treated as 1, so a cell still covers its own index. Only the first
            // range the cell touches is used, so a span that crosses into a later range is cut off
            // at the end of the first one.
            int end = Math.min(from + Math.max(span, 1), fts[i].to);
            if (start < end) {
                return new int[]{base + start - fts[i].from, end - start};
            }
            // Each range that misses shifts the page position of the later ranges by its length.
            base += fts[i].to - fts[i].from;
        }
        return null;
    }

    /**
     * Adds up the exact unit size of every index in the ranges, with no rounding.
     */
    private static UNIT sum(DynamicUnitList list, FT[] fts) {
        UNIT total = UNIT.ZERO;
        for (int i = 0; i < fts.length; i++) {
            for (int j = fts[i].from; j < fts[i].to; j++) {
                total = total.add(list.get(j));
            }
        }
        return total;
    }

    /**
     * Widths of the page columns (or heights of the page rows) in pixels.
     */
    private static int[] pixels(DynamicUnitList list, FT[] fts, int resolution) {
        List sizes = new ArrayList();
        for (int i = 0; i < fts.length; i++) {
            for (int j = fts[i].from; j < fts[i].to; j++) {
                // Each index is rounded to pixels on its own, so these sizes can add up to
                // something other than getContentWidth, which rounds the total only once.
                sizes.add(new Integer(list.get(j).toPixI(resolution)));
            }
        }
        // The position in the array is the page column or row index that offset and the HTML rows
        // use.
        int[] result = new int[sizes.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((Integer) sizes.get(i)).intValue();
        }
        return result;
    }

    public UNIT getActualWidth() {
        return sum(ReportHelper.getColumnWidthList(elementCase), columnFTs);
    }

    public UNIT getActualHeight() {
        return sum(ReportHelper.getRowHeightList(elementCase), rowFTs);
    }

    public int getContentWidth() {
        // Converts the exact total at the page's own resolution field.
        return getActualWidth().toPixI(resolution);
    }

    public int getContentHeight() {
        return getActualHeight().toPixI(resolution);
    }

    /**
     * Draws each cell's value as text in its cell.
     */
    public void paintPage(PagePainter painter, Graphics2D g2d, int res) {
        // Sizes are taken at the res argument, not at the resolution field.
        int[] widths = pixels(ReportHelper.getColumnWidthList(elementCase), columnFTs, res);
        int[] heights = pixels(ReportHelper.getRowHeightList(elementCase), rowFTs, res);
        int x0 = offsetX.toPixI(res);
        int y0 = offsetY.toPixI(res);
        Iterator it = cellIterator();
        while (it.hasNext()) {
            CellElement cell = (CellElement) it.next();
            // offset adds up the sizes of the page columns before the cell to get its left edge.
            int x = x0 + offset(widths, cell.getColumn());
            int y = y0 + offset(heights, cell.getRow());
            // The height covers every row the cell spans; offset stops at the end of the array, so
            // rows past the last page row add nothing.
            int h = offset(heights, cell.getRow() + cell.getRowSpan()) - offset(heights, cell.getRow());
            String text = cellText(cell);
            // The baseline goes ascent+2 below the cell top, but never below the cell bottom: with
            // ascent 10 and h 20 it sits at y+12, and with h 8 it sits at y+8.
            int ascent = g2d.getFontMetrics().getAscent();
            // The text starts 2 pixels in from the cell's left edge.
            g2d.drawString(text, x + 2, y + Math.min(h, ascent + 2));
        }
    }

    private static int offset(int[] sizes, int index) {
        int total = 0;
        // An index past the end of the array counts only the sizes that exist.
        for (int i = 0; i < index && i < sizes.length; i++) {
            total += sizes[i];
        }
        return total;
    }

    private static String cellText(CellElement cell) {
        Object value = cell.getValue();
        Style style = cell.getStyle();
        // A null value gives empty text, and a null style passes a null format to valueToText.
        return value == null ? "" : Style.valueToText(value, style == null ? null : style.getFormat());
    }

    /**
     * Writes the offsets, the widths and heights of the page's columns and rows (in pixels at
     * 72 dpi) and each cell at its place on the page.
     */
    public void writeXML(XMLPrintWriter writer) {
        // The tags below are written after whatever ClippedPage writes.
        super.writeXML(writer);
        writer.startTAG("ColumnWidth").textNode(join(pixels(ReportHelper.getColumnWidthList(elementCase), columnFTs, resolution))).end();
        writer.startTAG("RowHeight").textNode(join(pixels(ReportHelper.getRowHeightList(elementCase), rowFTs, resolution))).end();
        writer.startTAG("CellElementList");
        for (Iterator it = cellIterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            // c, r, cs and rs are the page positions and clipped spans that cellIterator gives,
            // not the case's own indexes.
            writer.startTAG("C").attr("c", cell.getColumn()).attr("r", cell.getRow())
                    .attr("cs", cell.getColumnSpan()).attr("rs", cell.getRowSpan());
            // A cell with a null value is written as an empty C element that carries only its
            // position.
            if (cell.getValue() != null) {
                BaseXMLUtils.writeObject(writer, cell.getValue());
            }
            writer.end();
        }
        writer.end();
    }

    private static String join(int[] values) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            // Example: {20,30,25} becomes "20,30,25"; an empty array becomes "".
            sb.append(i == 0 ? "" : ",").append(values[i]);
        }
        return sb.toString();
    }

    /**
     * Writes the page as a table with one td per cell, which the converter's cell writer writes.
     */
    public void writeHTML(HTMLConverter transHtml, Tag div, Rectangle2D bound, Repository hip) {
        // The repository's resolution is used here, not the page's own.
        int res = hip.getResolution();
        final int[] widths = pixels(ReportHelper.getColumnWidthList(elementCase), columnFTs, res);
        final int[] heights = pixels(ReportHelper.getRowHeightList(elementCase), rowFTs, res);
        // Gives the converter the pixel size of each page column and row; an index past the arrays
        // reports 0.
        WebReportCase wrc = new WebReportCase() {
            public int getColumnPixWidth(int column) {
                return column < widths.length ? widths[column] : 0;
            }

            public int getRowPixHeight(int row) {
                return row < heights.length ? heights[row] : 0;
            }
        };
        Tag table = new Tag("table").css("border-collapse", "collapse").css("table-layout", "fixed");
        // There is one tr for each page row, including rows that hold no cell.
        Tag[] trs = new Tag[heights.length];
        for (int i = 0; i < trs.length; i++) {
            trs[i] = new Tag("tr").css("height", heights[i] + "px");
            table.sub(trs[i]);
        }
        Iterator it = cellIterator();
        while (it.hasNext()) {
            CellElement cell = (CellElement) it.next();
            // Rows from cellIterator lie inside the page rows; this check stops any other row from
            // indexing past trs.
            if (cell.getRow() >= trs.length) {
                continue;
            }
            // The Rectangle holds the page column, row and spans, not pixels.
            trs[cell.getRow()].sub(transHtml.writeCell(cell, wrc,
                    new Rectangle(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan())));
        }
        div.sub(table);
    }
}
