package com.fr.report.poly;

import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.report.ReportSettings;
import com.fr.report.ResultReport;
import com.fr.report.block.PagePolyBlock;
import com.fr.report.page.ClippedPage;
import com.fr.report.page.PolyChartBlockPageGenerator;
import com.fr.startchart.ChartPainter;

/**
 * poly的分页图表
 *
 */
public class PageChartBlock extends ResultChartBlock implements PagePolyBlock {

	/**
	 * 构造函数
	 */
    public PageChartBlock() {
        super();
    }

    /**
     * 构造函数
     * @param chartPainter 画图类
     */
    public PageChartBlock(ChartPainter chartPainter) {
    	// The parent's no-argument constructor runs implicitly before the painter is assigned.
    	this.chartPainter = chartPainter;
	}

    /**
     * 创建Page的集合
     * @param report 报表
     * @param originBounds 块的位置
     * @param settings 设置
     * @param width 长度
     * @param height 高度
     * @param col 列的总数
     * @param row 行的总数
     * @return 返回Page的块集合
     */
    public ClippedPage[] createInnerClippedPages(ResultReport report, UnitRectangle originBounds, 
            ReportSettings settings, UNIT width, UNIT height, int col, int row) {
        // A chart is never split: it always yields exactly one page for the given bounds.
        return new ClippedPage[]{
            (new PolyChartBlockPageGenerator(report, this,
                    originBounds, settings.getPaperSetting(), 
                    width, height, col, row).generatePage())
        };
    }
}
