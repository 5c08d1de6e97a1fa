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
     * @param clip the part of the block on the page (col, row), in sheet coordinates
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
     * The page part: the columns and rows of the block that the clip covers, placed at the clip's
     * position on the page; null when the clip covers no cell.
     */
    public ClippedPage generatePage() {
        UnitRectangle bounds = block.getBounds();
        FT columns = range(ReportHelper.getColumnWidthList(block), block.getColumnCount(), clip.x.subtract(bounds.x), clip.width);
        FT rows = range(ReportHelper.getRowHeightList(block), block.getRowCount(), clip.y.subtract(bounds.y), clip.height);
        if (columns == null || rows == null) {
            return null;
        }
        UNIT x = clip.x;
        for (int i = 0; i < col; i++) {
            x = x.subtract(pageWidth);
        }
        UNIT y = clip.y;
        for (int i = 0; i < row; i++) {
            y = y.subtract(pageHeight);
        }
        return new ClippedECPage(report, block, 1, paperSetting, new FT[]{rows}, new FT[]{columns}, x, y, col, row);
    }

    // the indexes whose start lies in [from, from + length); null when none does
    private static FT range(DynamicUnitList sizes, int count, UNIT from, UNIT length) {
        UNIT end = from.add(length);
        UNIT position = UNIT.ZERO;
        int first = -1;
        int last = -1;
        for (int i = 0; i < count; i++) {
            if (!from.subtract(position).more_than_zero() && end.subtract(position).more_than_zero()) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
            position = position.add(sizes.get(i));
        }
        return first < 0 ? null : new FT(first, last + 1);
    }
}
