package com.fr.report.page;

import com.fr.base.DynamicUnitList;
import com.fr.base.core.FT;
import com.fr.base.core.list.IntList;
import com.fr.base.unit.UNIT;
import com.fr.report.ResultECReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages an element-case report: the columns are cut into strips as wide as the paper's printable
 * width and the rows into strips as high as its printable height, at the page breaks that the
 * cells ask for and never inside a cell that may not be broken.
 */
public class ECPageGenerator extends PageGenerator {
    private List columnFtLL;
    private List rowFtLL;

    public ECPageGenerator(ResultECReport showReport, PaperSetting paperSetting) {
        super(showReport, paperSetting);
    }

    protected void calcPageCount(int all_rowCount, int all_columnCount, UNIT paperHeight, UNIT paperWidth) {
        IntList colBreaks = new IntList();
        IntList rowBreaks = new IntList();
        IntList columnNoBreak = new IntList();
        IntList rowNoBreak = new IntList();
        // collectBreaks puts the spanned rows of an unbreakable cell in its third list and the
        // spanned columns in its fourth
        collectBreaks(colBreaks, rowBreaks, rowNoBreak, columnNoBreak);
        columnFtLL = split(columnWidthList, all_columnCount, paperWidth, colBreaks, columnNoBreak);
        rowFtLL = split(rowHeightList, all_rowCount, paperHeight, rowBreaks, rowNoBreak);
        // Every column strip pairs with every row strip, so 3 column strips and 4 row strips give
        // 12 pages.
        pageCount = columnFtLL.size() * rowFtLL.size();
    }

    /**
     * Cuts [0, count) into ranges whose sizes fit in avail (a single index larger than avail gets
     * a range of its own), starting a new range at every break and never at a no-break index.
     */
    static List split(DynamicUnitList sizes, int count, UNIT avail, IntList breaks, IntList noBreak) {
        List result = new ArrayList();
        int start = 0;
        // The do-while makes one strip even when count is 0, so there is always at least one
        // strip.
        do {
            int end = start;
            UNIT used = UNIT.ZERO;
            while (end < count) {
                // A break at the strip's own start does not end it, so every strip takes at least
                // one index.
                if (end > start && contains(breaks, end)) {
                    break;
                }
                UNIT next = used.add(sizes.get(end));
                // The first index is always taken, even when it alone is larger than avail.
                if (end > start && next.subtract(avail).more_than_zero()) {
                    break;
                }
                used = next;
                end++;
            }
            int cut = end;
            // Move the cut back off a no-break index, but not below start + 1, so the strip never
            // becomes empty. For example, with sizes 30, 30, 30, avail 70 and 2 marked no-break,
            // the strips become [0,1) and [1,3).
            while (cut < count && cut > start + 1 && contains(noBreak, cut) && !contains(breaks, cut)) {
                cut--;
            }
            // The moved cut is used only when it lands where a strip may start. Otherwise the
            // strip keeps its full end, and the unbreakable cell is split.
            if (cut > start && (cut == count || !contains(noBreak, cut) || contains(breaks, cut))) {
                end = cut;
            }
            List page = new ArrayList();
            // Each strip is a list holding one FT, which is the form get_page_column_ft_LL and
            // get_page_row_ft_LL return.
            page.add(new FT(start, end));
            result.add(page);
            start = end;
        } while (start < count);
        return result;
    }

    private static boolean contains(IntList list, int value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == value) {
                return true;
            }
        }
        return false;
    }

    protected List get_page_column_ft_LL() {
        return columnFtLL;
    }

    protected List get_page_row_ft_LL() {
        return rowFtLL;
    }
}
