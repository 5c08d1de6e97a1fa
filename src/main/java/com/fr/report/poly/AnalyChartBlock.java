/*
 * Renders a chart block of an analysis sheet as HTML. It builds an absolutely positioned div at
 * the block's bounds, converted to pixels at the repository's resolution, with an optional title
 * and a content div holding the chart. Calling createInnerClippedPages always throws, so such
 * blocks cannot be paged.
 */
package com.fr.report.poly;

import com.fr.base.core.html.Tag;
import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.report.ReportSettings;
import com.fr.report.ResultReport;
import com.fr.report.block.AnalyPolyBlock;
import com.fr.report.page.ClippedPage;
import com.fr.startchart.ChartPainter;
import com.fr.web.Repository;
import com.fr.web.core.HTMLConverter;
import com.fr.web.core.HTMLWriter;
import com.fr.web.core.chwriter.CellHtmlWriter;

import java.awt.Dimension;

/**
 * The chart block of an analysis sheet: its chart drawn at its bounds, under the block's title
 * where the cell writer writes titles.
 */
public class AnalyChartBlock extends ResultChartBlock implements AnalyPolyBlock {

    public AnalyChartBlock(ChartPainter chartPainter) {
        // Sets the protected field inherited from ResultChartBlock, which draws the chart.
        this.chartPainter = chartPainter;
    }

    /**
     * Analysis blocks are shown, not paged.
     */
    public ClippedPage[] createInnerClippedPages(ResultReport report, UnitRectangle originBounds, ReportSettings settings,
                                                 UNIT width, UNIT height, int col, int row) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void writeHtml(Tag tag, HTMLWriter hw, CellHtmlWriter chw, int reportIndex, Repository repository) {
        // Appends the tag that getTag builds as a child of tag.
        tag.sub(getTag(hw, chw, reportIndex, repository));
    }

    public Tag getTag(HTMLWriter hw, CellHtmlWriter chw, int reportIndex, Repository repository) {
        int res = repository.getResolution();
        UnitRectangle ur = getBounds();
        int w = ur.width.toPixI(res);
        int h = ur.height.toPixI(res);
        Tag div = new Tag("div").attr("blockName", getBlockName()).cls("fr_ploy_block")
                .css("overflow", "hidden").css("position", "absolute")
                .css("left", ur.x.toPixI(res) + "px").css("top", ur.y.toPixI(res) + "px")
                .css("width", w + "px").css("height", h + "px");
        int titleHeight = 0;
        // Only when the cell writer reports isBICell is the title added, and its height, taken as
        // pixels, subtracted from the chart's height.
        if (chw.isBICell()) {
            titleHeight = getBlockAttr().getBlockTitleHeight();
            div.sub(chw.getTitleTag(getBlockAttr()));
        }
        Tag content = new Tag("div").cls("fr_ploy_block_content");
        div.sub(content);
        // For example, a block 300 pixels high with a 30-pixel title gives a chart 270 high.
        // Math.max keeps the chart at least 1 pixel high when the title is as tall as the block.
        new HTMLConverter(null, chw, repository, null, null, false, false)
                .writeChartContent(content, chartPainter, null, new Dimension(w, Math.max(h - titleHeight, 1)));
        return div;
    }
}
