/*
 * Result-side text block that renders its value as HTML inside an absolutely placed box. writeHtml
 * adds the tag from getTag to the container and sizes the container to reach the block's far
 * corner plus 5 px. getTag builds the outer div from the bounds in pixels, a title from
 * cellWriter, and a content div holding a one-cell table that contains the Tag returned by
 * getValue. The effective width and height are the bounds' own width and height, and the XML,
 * recalculation and clipping methods do nothing.
 */
package com.fr.bi.report.poly;

import com.fr.base.core.html.Tag;
import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.ResultReport;
import com.fr.report.block.AnalyPolyBlock;
import com.fr.report.block.ResultBlock;
import com.fr.report.page.ClippedPage;
import com.fr.web.Repository;
import com.fr.web.core.HTMLWriter;
import com.fr.web.core.chwriter.CellHtmlWriter;

import java.util.Map;

public class BIPolyGETextResBlock extends BIPolyGETextAbstractBlock implements AnalyPolyBlock, ResultBlock {
    private static final long serialVersionUID = -1374939071734772212L;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public void readXML(XMLableReader reader) {

    }

    @Override
    public void writeXML(XMLPrintWriter writer) {

    }

    @Override
    public UNIT getEffectiveWidth() {
        // Bounds must be set first; without them getBounds returns null and this throws
        // NullPointerException.
        return this.getBounds().width;
    }

    @Override
    public UNIT getEffectiveHeight() {
        return this.getBounds().height;
    }

    @Override
    public ClippedPage[] createInnerClippedPages(ResultReport report, UnitRectangle originBounds, ReportSettings settings, UNIT width, UNIT height, int col, int row) {
        // No clipped pages are produced; callers receive null.
        return null;
    }

    @Override
    public void recalculate(Report report, Map parameters) {
    }

    @Override
    public void writeCommonXML(XMLPrintWriter writer) {
    }

    /**
     * html
     */
    @Override
    public void writeHtml(Tag html, HTMLWriter htmlWriter, CellHtmlWriter cellWriter, int reportIndex, Repository repository) {
        int screenResolution = repository.getResolution();
        int x = this.getBounds().x.toPixI(screenResolution);
        int y = this.getBounds().y.toPixI(screenResolution);
        int w = this.getEffectiveWidth().toPixI(screenResolution);
        int h = this.getEffectiveHeight().toPixI(screenResolution);
        html.sub(getTag(htmlWriter, cellWriter, reportIndex, repository));
        // x 50 and width 400 give a container width of 455 px; the height is y + h + 5 in the same
        // way.
        html.css("width", (x + w + 5) + "px")
                .css("height", (y + h + 5) + "px");
    }

    /**
     * @return the tag
     */
    public Tag getTag(HTMLWriter htmlWriter, CellHtmlWriter cellWriter, int reportIndex, Repository repository) {
        int screenResolution = repository.getResolution();
        int x = this.getBounds().x.toPixI(screenResolution);
        int y = this.getBounds().y.toPixI(screenResolution);
        // Pixel values are whole numbers converted at the repository's resolution.
        int h = this.getBounds().height.toPixI(screenResolution);

        // The outer div gets the same classes and absolute placement as the selector result block.
        Tag block = new Tag("div").attr("blockName", this.getBlockName()).cls("fr_ploy_block").cls("fr_bi_block_hidetitle")
                .css("position", "absolute").css("overflow", "hidden")
                .css("left", x + "px")
                .css("top", y + "px")
                .css("height", h + "px")
                .css("width", this.getBounds().width.toPixI(screenResolution) + "px");
        Tag cellTag = new Tag("td");
        // The text content is the Tag from getValue, placed as the only cell of a one-row table.
        Tag textTag = this.getValue();
        cellTag.sub(textTag);
        int topHeight = this.getBlockAttr().getBlockTitleHeight();
        Tag title = cellWriter.getTitleTag(this.getBlockAttr());
        Tag blockHtml = new Tag("div").cls("fr_ploy_block_content");
        // The content area takes the height the title leaves, so a 200 px block with a 40 px title
        // gives 160 px.
        blockHtml.css("height", (h - topHeight) + "px");

        block.sub(title);
        block.sub(blockHtml);
        Tag textTable = new Tag("table").cls("x-text-table");
        textTable.sub(new Tag("tr").sub(cellTag));
        blockHtml.sub(textTable);
        return block;
    }

}
