/*
 * Builds a report's pages lazily for one paper setting. The first getReportPages call measures the
 * printable paper area and passes it to subclasses to work out layout and page count. Subclasses
 * then generate pages, which are numbered and collected here. Later calls return the cached pages
 * as a new array.
 */
package com.fr.report.page;

import com.fr.base.unit.UNIT;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.core.ReportUtils;
import com.fr.report.print.PrintUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * page generator block basic class
 */
public abstract class PG {
    protected PaperSetting paperSetting;
    protected ReportSettings reportSettings;
    protected List reportPageList = null;//保存Report生成的ReportPage
    protected int pageCount = 0;//总页数


    public PG(Report showReport, PaperSetting paperSetting) {
        super();
        this.paperSetting = paperSetting;
        reportSettings = ReportUtils.getReportSettings(showReport);
    }

    /**
     * 获取report的页面。
     *
     */
    public ReportPage[] getReportPages() {

        // Null means not yet generated. The list must exist before generatePages runs, because
        // addReportPage2List appends to it.
        if (reportPageList == null) {
            reportPageList = new ArrayList();

            //处理纸张型号，得到纸张的可显示宽高
            dealWithPageInfor();

            generatePages();
        }

        return (ReportPage[]) reportPageList.toArray(new ReportPage[reportPageList.size()]);
    }

    /**
     * 计算出纸张中能排版的宽高.
     */
    protected void dealWithPageInfor() {

        UNIT[] twh = PrintUtils.getPaperPaintWidthAndHeight(paperSetting, reportSettings);
        UNIT paperPaintWidth = twh[0];
        UNIT paperPaintHeight = twh[1];
        if (paperPaintWidth.less_than_or_equal_zero()
                || paperPaintHeight.less_than_or_equal_zero())
            throw new RuntimeException("paperPaintWidth/paperPaintHeight is less than 0");

        dealWithPageInforByPaperSize(paperPaintHeight, paperPaintWidth);
    }

    /**
     * 根据纸张尺寸，行列
     *
     * @param paperPaintHeight
     * @param paperPaintWidth
     */
    protected abstract void dealWithPageInforByPaperSize(UNIT paperPaintHeight, UNIT paperPaintWidth);


    protected abstract void generatePages();


    /**
     * 加入ReportPage.
     */
    protected void addReportPage2List(ReportPage page, int index) {
        // Numbering starts at the report's first page number. For example, index 2 with first
        // number 1 gives page 3. The total is the pageCount a subclass set before generating.
        int pageNumber = index + reportSettings.getFirstPageNumber();
        int pageCount = this.pageCount; // 页总数
        page.setCurrentPageNumber(pageNumber);
        page.setTotalPages(pageCount);

        reportPageList.add(page);
    }
}
