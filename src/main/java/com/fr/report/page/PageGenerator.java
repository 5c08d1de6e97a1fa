/*
 * Splits a cell-based result report into printed pages. Layout sizing uses the larger of the cell
 * grid and the furthest row and column reached by floating elements. Subclasses turn that into a
 * page count and into per-page lists of row and column FTs. collectBreaks turns cell page
 * attributes into forced breaks and no-break positions. generatePages pairs every row group with
 * every column group in the report's page order. Each pair is wrapped in a ReportPage holding one
 * clipped element-case page.
 */
package com.fr.report.page;

import com.fr.base.DynamicUnitList;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.FT;
import com.fr.base.core.list.IntList;
import com.fr.base.unit.UNIT;
import com.fr.report.ReportSettings;
import com.fr.report.ResultECReport;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FloatElement;
import com.fr.report.cellattr.CellPageAttr;
import com.fr.report.core.ReportHelper;

import java.awt.Point;
import java.util.Iterator;
import java.util.List;

public abstract class PageGenerator extends PG {

    protected ResultECReport showReport;//分页报表对象
    protected DynamicUnitList columnWidthList;//单元格列宽队列
    protected DynamicUnitList rowHeightList;//单元格行高队列


    public PageGenerator(ResultECReport showReport, PaperSetting paperSetting) {
        super(showReport, paperSetting);
        this.showReport = showReport;
        columnWidthList = ReportHelper.getColumnWidthList(showReport);
        rowHeightList = ReportHelper.getRowHeightList(showReport);
    }


    /**
     * 取得每个cell中的pageAttr信息
     */
    protected void collectBreaks(IntList colBreaks, IntList rowBreaks,
                                 IntList rowUncanBreak, IntList columnUncanBreak) {

        // Cells with no page attribute or the default one are skipped. Every other cell feeds
        // either the no-break lists or the break lists, never both.
        Iterator it = showReport.cellIterator();
        while (it.hasNext()) {
            CellElement rc = (CellElement) it.next();
            CellPageAttr pageAttr = rc.getCellPageAttr();
            if (pageAttr != null && !pageAttr.equals(CellPageAttr.DEFAULT_CELLPAGEATTR)) {

                //得到是否可分页的标志
                boolean canBreakOnPages = pageAttr.isCanBreakOnPaginate();
                //如果当前cell不能够拆分，则记录之
                if (!canBreakOnPages) {
                    //记下来当前cell的不能拆分的行和列，以便ECPage拆列,拆行
                    //列从当前+1开始，因为当前列单元格只占用当前列
                    int col_start = rc.getColumn() + 1, col_end = rc.getColumn() + rc.getColumnSpan();
                    // Only positions strictly inside a merged cell are barred from breaking. For
                    // example, a cell at column 3 spanning 3 adds 4 and 5, so breaks may still
                    // fall at 3 or 6. A span of 1 adds nothing.
                    for (int i = col_start; i < col_end; i++) {
                        columnUncanBreak.add(i);
                    }
                    //行从当前+1开始，因为当前行单元格只占用当前行
                    int row_start = rc.getRow() + 1, row_end = rc.getRow() + rc.getRowSpan();
                    for (int i = row_start; i < row_end; i++) {
                        rowUncanBreak.add(i);
                    }
                    //如果不能拆分就不用判断再之后或者之前分页啊...
                    continue;
                }

                //以后列（即包括当前列)为界,后为新页,如顺序1---5,则每页只能显示0---3列
                if (pageAttr.isPageAfterColumn()) {
                    // A break after the cell falls just past its span; for example, column 2 with
                    // span 2 breaks at 4. Only positive positions are kept, because a break at 0
                    // would come before every column.
                    int breakColumn = rc.getColumn() + rc.getColumnSpan();//此列应分页
                    if (breakColumn > 0) {
                        colBreaks.add(breakColumn);
                    }
                }
                //以前列（即不包括当前列)为界,后为新页,如顺序1---5,则每页显示0---3列
                if (pageAttr.isPageBeforeColumn()) {
                    // A break before the cell sits at its own column, so a cell in column 0 adds
                    // none.
                    int breakColumn = rc.getColumn();//此列应分页
                    if (breakColumn > 0) {
                        colBreaks.add(breakColumn);
                    }
                }
                //以后行（即包括当前行)为界,后为新页
                if (pageAttr.isPageAfterRow()) {
                    // Rows follow the column rule: row 5 with span 2 breaks at 7.
                    int breakRow = rc.getRow() + rc.getRowSpan();//此行应分页
                    if (breakRow > 0) {
                        rowBreaks.add(breakRow);
                    }
                }
                //以前行（即不包括当前行)为界,后为新页
                if (pageAttr.isPageBeforeRow()) {
                    int breakRow = rc.getRow();//此行应分页
                    if (breakRow > 0) {
                        rowBreaks.add(breakRow);
                    }
                }
            }
        }

    }


    /*
     * 根据paperWidth，paperHeight 以及悬浮元素所占的行列计算页数
     */
    @Override
    protected void dealWithPageInforByPaperSize(UNIT paperHeight, UNIT paperWidth) {
        //从所有悬浮元素中取得最后所占的列
        int all_columnCount = 0,
                all_rowCount = 0;

        Iterator it = showReport.floatIterator();
        while (it.hasNext()) {
            FloatElement element = (FloatElement) it.next();

            // Only the first result, the last cell point the float reaches, is used. Adding 1
            // turns that index into a count; for example, a float ending at column 7 needs 8
            // columns.
            Object[] lastColumnRow = ReportHelper.calculateLastColumnAndRowOfFloatElement(showReport, element);
            Point lastCR = (Point) lastColumnRow[0];

            all_columnCount = Math.max(all_columnCount, lastCR.x + 1);
            all_rowCount = Math.max(all_rowCount, lastCR.y + 1);
        }
        // Taking the larger of the float extent and the grid size keeps both cells and floats
        // inside the counted area.
        all_columnCount = Math.max(all_columnCount, showReport.getColumnCount());
        all_rowCount = Math.max(all_rowCount, showReport.getRowCount());

        calcPageCount(all_rowCount, all_columnCount, paperHeight, paperWidth);
    }


    /**
     * 计算总的页数
     */
    protected abstract void calcPageCount(int all_rowCount, int all_columnCount, UNIT paperHeight, UNIT paperWidth);


    /**
     * 根据页面参数(纵向优先，横向优先)来安排页面生成顺序
     */
    protected void generatePages() {
        // Counts pages across both loops and becomes the index used for page numbering.
        int pageCursor = 0; // 页码
        List columnFt_LL = get_page_column_ft_LL();
        List rowft_LL = get_page_row_ft_LL();
        // Order 0 walks column groups outermost, going down each column strip before moving right;
        // any other value goes across first. In both, xCount is the column group and yCount the
        // row group. For example, 2 row groups and 3 column groups in order 0 give (x,y) as (0,0),
        // (0,1), (1,0) and onward.
        switch (reportSettings.getPageOrder()) {
            case 0:
                for (int i = 0; i < columnFt_LL.size(); i++) {
                    for (int j = 0; j < rowft_LL.size(); j++) {
                        dealWithReportPage((List) rowft_LL.get(j),
                                (List) columnFt_LL.get(i), pageCursor, i, j);
                        pageCursor++; // 新页
                    }
                }
                break;
            default:
                for (int i = 0; i < rowft_LL.size(); i++) {
                    for (int j = 0; j < columnFt_LL.size(); j++) {
                        dealWithReportPage((List) rowft_LL.get(i), (List) columnFt_LL.get(j), pageCursor, j, i);
                        pageCursor++;
                    }
                }
        }

        FRContext.getLogger().info(Inter.getLocText("INFO-Page_is_Generated"));
    }

    /**
     * 得到对应页面里面，列信息的链表
     */
    protected abstract List get_page_column_ft_LL();

    /**
     * 得到对应页面里面，行信息的链表
     */
    protected abstract List get_page_row_ft_LL();


    /**
     * 设置根据单页的尺寸设置cell等分页信息
     */
    private void dealWithReportPage(List ft_rows, List ft_columns,
                                    int total_page_indx, int xCount, int yCount) {
        try {
            // Settings are cloned per page so setting the paper here leaves the report's own
            // settings object as it was. If the clone fails, the error is logged and that page is
            // not added.
            ReportSettings settings = (ReportSettings) reportSettings.clone();
            settings.setPaperSetting(paperSetting);
            // Both objects start with a total of 1; addReportPage2List then sets the real number
            // and total on the ReportPage.
            ReportPage reportPage = new ReportPage(showReport, 1, xCount, yCount, settings);
            ClippedECPage ecPage =
                    new ClippedECPage(showReport, showReport, 1, paperSetting, (FT[]) ft_rows
                            .toArray(new FT[ft_rows.size()]),
                            (FT[]) ft_columns.toArray(new FT[ft_columns.size()]), xCount, yCount);
            reportPage.addClippedPage(ecPage);
            addReportPage2List(reportPage, total_page_indx);
        } catch (CloneNotSupportedException ex) {
            FRContext.getLogger().error(ex.getMessage(), ex);
        }
    }


}
