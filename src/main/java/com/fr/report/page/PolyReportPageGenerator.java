/*
 * Splits a poly sheet into a grid of pages the size of the paper's printable area. It fills each
 * page with the clipped parts of the blocks that overlap it. dealWithPageInforByPaperSize has to
 * run first: it records the page size, stores each block's page-adjusted bounds in paperBounds by
 * block index, and counts column and row pages from the furthest right and bottom edges.
 * generatePages then walks the grid in the sheet's page order. For each page, generatePage
 * intersects every stored bounds with that page's rectangle and asks the block for the clips
 * inside it.
 */
package com.fr.report.page;

import com.fr.base.FRContext;
import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.report.ReportSettings;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.block.PagePolyBlock;
import com.fr.report.poly.PageECBlock;
import com.fr.report.poly.PagePolySheet;

/**
 * Pages a poly sheet: the sheet is cut into a grid of pages as large as the paper's printable
 * area, and each block gives the clipped parts of it that fall on each page.
 */
public class PolyReportPageGenerator extends PG {
    private PagePolySheet sheet;
    private UNIT pageWidth;
    private UNIT pageHeight;
    /**
     * Grid size in pages, at least one each way; their product becomes pageCount.
     */
    private int columnPages;
    private int rowPages;
    /**
     * Indexed like the sheet's blocks, so the block count must not change between sizing the pages
     * and generating them.
     */
    private UnitRectangle[] paperBounds;

    public PolyReportPageGenerator(PagePolySheet sheet, PaperSetting paperSetting) {
        // With no paper setting given, the sheet's own report settings supply one.
        super(sheet, paperSetting == null ? ReportUtils.getReportSettings(sheet).getPaperSetting() : paperSetting);
        this.sheet = sheet;
    }

    protected void dealWithPageInforByPaperSize(UNIT paperPaintHeight, UNIT paperPaintWidth) {
        // Stored before the loop because paperBounds reads pageWidth and pageHeight.
        pageWidth = paperPaintWidth;
        pageHeight = paperPaintHeight;
        UNIT right = UNIT.ZERO;
        UNIT bottom = UNIT.ZERO;
        paperBounds = new UnitRectangle[sheet.getBlockCount()];
        for (int i = 0; i < sheet.getBlockCount(); i++) {
            UnitRectangle bounds = paperBounds[i] = paperBounds(sheet.getPagePolyBlock(i));
            // right and bottom track the far edges of all blocks; they start at zero, so an empty
            // sheet still gets one page.
            right = max(right, bounds.x.add(bounds.width));
            bottom = max(bottom, bounds.y.add(bounds.height));
        }
        columnPages = count(right, pageWidth);
        rowPages = count(bottom, pageHeight);
        pageCount = columnPages * rowPages;
    }

    // the block's bounds; an element-case block's grow by the room that its pages leave empty
    // where a column or row starts the next page
    private UnitRectangle paperBounds(PagePolyBlock block) {
        UnitRectangle b = block.getBounds();
        if (!(block instanceof PageECBlock)) {
            return b;
        }
        PageECBlock ec = (PageECBlock) block;
        return ReportHelper.rect(b.x, b.y,
                b.width.add(PolyECBlockPageGenerator.pushed(ReportHelper.getColumnWidthList(ec), ec.getColumnCount(), b.x, pageWidth)),
                b.height.add(PolyECBlockPageGenerator.pushed(ReportHelper.getRowHeightList(ec), ec.getRowCount(), b.y, pageHeight)));
    }

    private static UNIT max(UNIT a, UNIT b) {
        // Ties return b, which is the same value.
        return a.subtract(b).more_than_zero() ? a : b;
    }

    // pages of size needed to cover length, at least one
    private static int count(UNIT length, UNIT size) {
        int count = 1;
        // Adds a page while the length is still beyond the pages counted so far. For example, 250
        // with pages of 100 leaves rests of 150, 50 and then -50, giving 3; a length of 0 gives 1.
        for (UNIT rest = length.subtract(size); rest.more_than_zero(); rest = rest.subtract(size)) {
            count++;
        }
        return count;
    }

    private static UNIT times(UNIT size, int n) {
        // Built by repeated addition, so n of 0 gives zero; it yields a page's left or top edge.
        UNIT total = UNIT.ZERO;
        for (int i = 0; i < n; i++) {
            total = total.add(size);
        }
        return total;
    }

    /**
     * Pages go down the rows first (page order 0) or across the columns first.
     */
    protected void generatePages() {
        int cursor = 0;
        // With 2 column pages and 3 row pages, order 0 numbers the pages (0,0), (0,1), (0,2),
        // (1,0) and so on. Any other order numbers them (0,0), (1,0), (0,1) and so on. cursor is
        // the page's index in the list.
        if (reportSettings.getPageOrder() == 0) {
            for (int x = 0; x < columnPages; x++) {
                for (int y = 0; y < rowPages; y++) {
                    generatePage(x, y, cursor++);
                }
            }
        } else {
            for (int y = 0; y < rowPages; y++) {
                for (int x = 0; x < columnPages; x++) {
                    generatePage(x, y, cursor++);
                }
            }
        }
    }

    private void generatePage(int x, int y, int index) {
        ReportSettings settings;
        try {
            // Each page gets its own copy of the settings, so setting its paper leaves the shared
            // settings alone. If copying fails, the error is logged and no page is added at this
            // index.
            settings = (ReportSettings) reportSettings.clone();
        } catch (CloneNotSupportedException e) {
            FRContext.getLogger().error(e.getMessage(), e);
            return;
        }
        settings.setPaperSetting(paperSetting);
        ReportPage page = new ReportPage(sheet, 1, x, y, settings);
        UNIT left = times(pageWidth, x);
        UNIT top = times(pageHeight, y);
        for (int i = 0; i < sheet.getBlockCount(); i++) {
            PagePolyBlock block = sheet.getPagePolyBlock(i);
            UnitRectangle b = paperBounds[i];
            // Intersects the block's stored bounds with this page. A block at x 50 and 120 wide,
            // on pages 100 wide, gives 50 to 100 on column 0 and 100 to 170 on column 1.
            UNIT x1 = max(b.x, left);
            UNIT y1 = max(b.y, top);
            UNIT x2 = UNIT.min(b.x.add(b.width), left.add(pageWidth));
            UNIT y2 = UNIT.min(b.y.add(b.height), top.add(pageHeight));
            // Blocks that miss the page, or only touch its edge, give a width or height that is
            // not positive and are left out.
            if (!x2.subtract(x1).more_than_zero() || !y2.subtract(y1).more_than_zero()) {
                continue;
            }
            ClippedPage[] clips = block.createInnerClippedPages(sheet, ReportHelper.rect(x1, y1, x2.subtract(x1), y2.subtract(y1)),
                    settings, pageWidth, pageHeight, x, y);
            // The block may return null, which adds nothing to the page.
            for (int j = 0; clips != null && j < clips.length; j++) {
                page.addClippedPage(clips[j]);
            }
        }
        addReportPage2List(page, index);
    }
}
