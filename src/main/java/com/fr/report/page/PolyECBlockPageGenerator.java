package com.fr.report.page;

import com.fr.base.DynamicUnitList;
import com.fr.base.core.FT;
import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.report.ResultReport;
import com.fr.report.core.ReportHelper;
import com.fr.report.poly.PageECBlock;

/**
 * Clips the cells of an element-case block to the part of it that lies on one page.
 */
public class PolyECBlockPageGenerator {
    private ResultReport report;
    private PageECBlock block;
    private UnitRectangle clip;
    private PaperSetting paperSetting;
    private UNIT pageWidth;
    private UNIT pageHeight;
    private int col;
    private int row;

    /**
     * @param clip the part of the block on the page (col, row), in sheet coordinates; its start
     *             tells the page
     */
    public PolyECBlockPageGenerator(ResultReport report, PageECBlock block, UnitRectangle clip, PaperSetting paperSetting,
                                    UNIT pageWidth, UNIT pageHeight, int col, int row) {
        this.report = report;
        this.block = block;
        this.clip = clip;
        this.paperSetting = paperSetting;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.col = col;
        this.row = row;
    }

    /**
     * The page part: the columns and rows of the block that go on the page whose clip this is,
     * each at its place on the page; null when none does.
     */
    public ClippedPage generatePage() {
        UnitRectangle bounds = block.getBounds();
        DynamicUnitList widths = ReportHelper.getColumnWidthList(block);
        DynamicUnitList heights = ReportHelper.getRowHeightList(block);
        // The clip's distance from the block's edge turns into where its page starts in block
        // coordinates, which may lie before the clip when an index was pushed to that page.
        UNIT left = pageStart(widths, block.getColumnCount(), bounds.x, clip.x.subtract(bounds.x), pageWidth);
        UNIT top = pageStart(heights, block.getRowCount(), bounds.y, clip.y.subtract(bounds.y), pageHeight);
        FT columns = range(widths, block.getColumnCount(), left, pageWidth);
        FT rows = range(heights, block.getRowCount(), top, pageHeight);
        if (columns == null || rows == null) {
            return null;
        }
        // This is the offset of the first column on the page from the page's start. It is positive
        // when the page starts inside space left empty by a pushed index.
        UNIT x = widths.getRangeValueFromZero(columns.from).subtract(left);
        UNIT y = heights.getRangeValueFromZero(rows.from).subtract(top);
        return new ClippedECPage(report, block, 1, paperSetting, new FT[]{rows}, new FT[]{columns}, x, y, col, row);
    }

    /**
     * Where, in block coordinates, the page starts whose clip starts at target. Pages lie size
     * apart from the sheet's edge (-start), but an index that does not end on its page starts the
     * next one, unless it alone is longer than a page.
     */
    static UNIT pageStart(DynamicUnitList sizes, int count, UNIT start, UNIT target, UNIT size) {
        // Page edges fall every size from the sheet's edge, which in block coordinates lies at
        // -start.
        UNIT grid = UNIT.ZERO.subtract(start);
        UNIT from = grid;
        UNIT position = UNIT.ZERO;
        int i = 0;
        // Step one page at a time until the next grid edge passes target.
        while (!grid.add(size).subtract(target).more_than_zero()) {
            grid = grid.add(size);
            UNIT end = from.add(size);
            for (; i < count && !position.add(sizes.get(i)).subtract(end).more_than_zero(); i++) {
                position = position.add(sizes.get(i));
            }
            // An index that would cross the page's end moves whole to the next page. An index
            // longer than a page is cut at the edge instead. For example, with sizes 40, 40, 40
            // and pages of 100, the second page starts at 80.
            boolean crosses = i < count && end.subtract(position).more_than_zero() && !sizes.get(i).subtract(size).more_than_zero();
            from = crosses ? position : end;
        }
        return from;
    }

    /**
     * The room that the pages leave empty where an index starts the next one, paged as pageStart
     * pages them: how much longer the indexes are on paper than their sizes.
     */
    static UNIT pushed(DynamicUnitList sizes, int count, UNIT start, UNIT size) {
        UNIT length = sizes.getRangeValueFromZero(count);
        UNIT target = UNIT.ZERO.subtract(start);
        // The loop walks pages until one starts at or past the end of the indexes. In the example
        // above this gives 100 − 80 = 20, the room left at the bottom of the first page.
        while (length.subtract(pageStart(sizes, count, start, target.add(size), size)).more_than_zero()) {
            target = target.add(size);
        }
        return target.subtract(pageStart(sizes, count, start, target, size));
    }

    // the indexes on the page [from, from + size): those inside it, and those longer than a page
    // that reach into it; null when none does
    private static FT range(DynamicUnitList sizes, int count, UNIT from, UNIT size) {
        UNIT end = from.add(size);
        UNIT position = UNIT.ZERO;
        int first = -1;
        int last = -1;
        for (int i = 0; i < count; i++) {
            UNIT next = position.add(sizes.get(i));
            // An index counts when it overlaps the page and either ends on it or is longer than a
            // page. An index that crosses the page's end is left to the next page, as pageStart
            // does.
            if (end.subtract(position).more_than_zero() && next.subtract(from).more_than_zero()
                    && (!next.subtract(end).more_than_zero() || sizes.get(i).subtract(size).more_than_zero())) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
            position = next;
        }
        // The FT end is exclusive, hence last + 1.
        return first < 0 ? null : new FT(first, last + 1);
    }
}
