/*
 * Checks how sheets split into pages on paper 100 by 100 mm with no margins. Element-case sheets
 * are cut into column strips and row strips and ordered down or across; page breaks, unbreakable
 * cells and a first page number change the cuts and the numbers. Poly sheets clip each block to
 * every page it crosses and give it an x offset on each page. paper() and grid() are public
 * fixtures that the book and export tests also use.
 */
package com.fr.report.page;

import com.fr.base.Margin;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.base.core.FT;
import com.fr.base.unit.MM;
import com.fr.report.PageRWorkSheet;
import com.fr.report.ReportSettings;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.cellattr.CellPageAttr;
import com.fr.report.core.ReportHelper;
import com.fr.report.poly.PageChartBlock;
import com.fr.report.poly.PageECBlock;
import com.fr.report.poly.PagePolySheet;
import com.fr.startchart.ChartPainter;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PagingTest {
    /**
     * A 100 x 100 mm paper without margins.
     */
    public static PaperSetting paper() {
        // With all four margins zero, the whole 100 by 100 mm is usable, which the strip counts
        // below depend on.
        return new PaperSetting(new MM(100), new MM(100), new Margin(new MM(0), new MM(0), new MM(0), new MM(0)));
    }

    /**
     * A sheet of columns 30 mm wide and rows 10 mm high, each cell holding "r<row>c<column>".
     */
    public static PageRWorkSheet grid(int columns, int rows) {
        // Each value names its row and column, so any cell found on a page shows which part of the
        // grid that page holds.
        PageRWorkSheet sheet = new PageRWorkSheet();
        for (int c = 0; c < columns; c++) {
            sheet.setColumnWidth(c, new MM(30));
            for (int r = 0; r < rows; r++) {
                sheet.setRowHeight(r, new MM(10));
                sheet.addCellElement(new DefaultPageCellElement(c, r, 1, 1, "r" + r + "c" + c));
            }
        }
        return sheet;
    }

    private static void assertRanges(ClippedECPage page, int colFrom, int colTo, int rowFrom, int rowTo) {
        // Only the first column range and first row range of the page are checked; from is
        // inclusive and to is exclusive, so three columns give 0 to 3.
        FT c = page.getColumnFTs()[0];
        FT r = page.getRowFTs()[0];
        assertEquals(colFrom + "-" + colTo + "/" + rowFrom + "-" + rowTo, c.from + "-" + c.to + "/" + r.from + "-" + r.to);
    }

    @Test
    public void elementCasePagesFollowPaperOrderBreaksAndUnbreakableCells() {
        PageRWorkSheet sheet = grid(7, 25);
        PageSet set = sheet.generateReportPageSet(paper());
        // 3 columns and 10 rows fit on a page: 3 column strips x 3 row strips, down first
        assertEquals(9, set.size());
        ClippedECPage second = (ClippedECPage) set.getPage(1).getPages()[0];
        assertRanges(second, 0, 3, 10, 20);
        // Cells are renumbered within the page, so r10c0, row 10 of the sheet, sits at row 0 of
        // the second page.
        CellElement first = (CellElement) second.cellIterator().next();
        assertEquals("r10c0", first.getValue());
        assertEquals(0, first.getRow());
        assertEquals(9, set.getPage(8).getCurrentPageNumber());
        assertEquals(9, set.getPage(8).getTotalPages());

        ReportSettings settings = new ReportSettings();
        settings.setPageOrder(1);
        // Pages now start at 5 instead of 1, as the last assertion shows.
        settings.setFirstPageNumber(5);
        sheet.setReportSettings(settings);
        CellPageAttr keep = new CellPageAttr();
        keep.setCanBreakOnPaginate(false);
        // The cell at column 2 spans columns 2 and 3 and may not break, so the first column strip
        // ends at 2; a cut at 3 would split it.
        DefaultPageCellElement wide = new DefaultPageCellElement(2, 0, 2, 1, "wide");
        wide.setCellPageAttr(keep);
        sheet.addCellElement(wide);
        CellPageAttr breakAfter = new CellPageAttr();
        breakAfter.setPageAfterRow(true);
        // The break after row 4 ends the first row strip at 5, and the next strips hold ten rows
        // each.
        sheet.getCellElement(0, 4).setCellPageAttr(breakAfter);
        set = sheet.generateReportPageSet(paper());
        // columns [0,2) [2,5) [5,7), rows [0,5) [5,15) [15,25), across first
        assertEquals(9, set.size());
        // Across first, page index 1 is the second column strip of the first row strip, and page
        // index 3 starts the second row strip.
        assertRanges((ClippedECPage) set.getPage(1).getPages()[0], 2, 5, 0, 5);
        assertRanges((ClippedECPage) set.getPage(3).getPages()[0], 0, 2, 5, 15);
        assertEquals(5, set.getPage(0).getCurrentPageNumber());
    }

    @Test
    public void polySheetBlocksAreClippedToPages() {
        PageECBlock block = new PageECBlock();
        // The block starts 60 mm from the left and is 80 mm wide with four 20 mm columns, so two
        // columns fit before the 100 mm edge.
        block.setBounds(ReportHelper.rect(new MM(60), new MM(0), new MM(80), new MM(20)));
        for (int c = 0; c < 4; c++) {
            block.setColumnWidth(c, new MM(20));
            block.addCellElement(new DefaultPageCellElement(c, 0, 1, 1, "c" + c));
        }
        PageChartBlock chart = new PageChartBlock(new ChartPainter("c", new ChartGlyph[0], 100, 100));
        // The 150 mm chart fills all 100 mm of page 0 and the remaining 50 mm of page 1.
        chart.setBounds(ReportHelper.rect(new MM(0), new MM(30), new MM(150), new MM(20)));
        PagePolySheet sheet = new PagePolySheet();
        sheet.addPagePolyBlock(block);
        sheet.addPagePolyBlock(chart);
        PageSet set = sheet.generateReportPageSet(paper());
        assertEquals(2, set.size());
        assertEquals(new MM(100), set.getPage(0).getPages()[1].getActualWidth());
        assertEquals(new MM(50), set.getPage(1).getPages()[1].getActualWidth());
        ClippedECPage left = (ClippedECPage) set.getPage(0).getPages()[0];
        assertRanges(left, 0, 2, 0, 1);
        // On page 0 the block keeps its 60 mm offset; its other columns start page 1 at offset 0.
        assertEquals(new MM(60), left.getOffsetX());
        ClippedECPage right = (ClippedECPage) set.getPage(1).getPages()[0];
        assertRanges(right, 2, 4, 0, 1);
        assertEquals(new MM(0), right.getOffsetX());
        assertEquals("c2", ((CellElement) right.cellIterator().next()).getValue());
        // Asking for a page past the last one gives null.
        assertNull(set.getPage(2));
    }

    @Test
    public void blockColumnsThatCrossThePageEdgeStartTheNextPageUnlessWiderThanAPage() {
        PageECBlock block = new PageECBlock();
        // Column 0 (50 mm) fits, but 50 + 60 passes the page edge, so column 1 starts page 1;
        // column 3 (150 mm) is wider than a page and is cut.
        float[] widths = {50, 60, 60, 150};
        block.setBounds(ReportHelper.rect(new MM(0), new MM(0), new MM(320), new MM(10)));
        for (int c = 0; c < widths.length; c++) {
            block.setColumnWidth(c, new MM(widths[c]));
            block.addCellElement(new DefaultPageCellElement(c, 0, 1, 1, "c" + c));
        }
        PagePolySheet sheet = new PagePolySheet();
        sheet.addPagePolyBlock(block);
        PageSet set = sheet.generateReportPageSet(paper());
        // [0,50) | [50,110) | [110,170) and the wide column from 170 | its cut parts
        assertEquals(5, set.size());
        int[][] ranges = {{0, 1}, {1, 2}, {2, 4}, {3, 4}, {3, 4}};
        for (int i = 0; i < ranges.length; i++) {
            assertRanges((ClippedECPage) set.getPage(i).getPages()[0], ranges[i][0], ranges[i][1], 0, 1);
        }
        assertEquals(new MM(0), set.getPage(1).getPages()[0].getOffsetX());
        // Column 3 begins at 170 mm and page 3 at 210 mm, so that page shows the column shifted 40
        // mm left.
        assertEquals(new MM(-40), set.getPage(3).getPages()[0].getOffsetX());
    }
}
