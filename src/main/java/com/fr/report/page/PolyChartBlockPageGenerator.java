package com.fr.report.page;

import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.report.ResultReport;
import com.fr.report.poly.PageChartBlock;

/**
 * Places the part of a chart block that lies on one page.
 */
public class PolyChartBlockPageGenerator {
    private PageChartBlock block;
    private UnitRectangle clip;
    private UNIT pageWidth;
    private UNIT pageHeight;
    private int col;
    private int row;

    /**
     * @param clip the part of the block on the page (col, row), in sheet coordinates
     */
    public PolyChartBlockPageGenerator(ResultReport report, PageChartBlock block, UnitRectangle clip, PaperSetting paperSetting,
                                       UNIT pageWidth, UNIT pageHeight, int col, int row) {
        this.block = block;
        this.clip = clip;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.col = col;
        this.row = row;
    }

    /**
     * The chart, drawn at the clip's position on the page and no larger than the clip.
     */
    public ClippedPage generatePage() {
        // This moves the clip from sheet to page coordinates. For example, clip.x of 250 on pages
        // 100 wide at column 2 gives x = 50.
        UNIT x = clip.x;
        for (int i = 0; i < col; i++) {
            x = x.subtract(pageWidth);
        }
        UNIT y = clip.y;
        for (int i = 0; i < row; i++) {
            y = y.subtract(pageHeight);
        }
        return new ClippedChartPage(block, clip, x, y, col, row);
    }
}
