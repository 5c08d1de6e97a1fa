/*
 * Result-side selector block that renders itself as HTML. writeHtml adds the tag built by getTag
 * and enlarges the container to cover the block. getTag wraps a title and a content area in an
 * absolutely placed div. The content holds a table whose attributes carry the bound database,
 * table and field names, and both value sets as quoted lists from getString. Bounds must be set
 * before rendering, because every size comes from getBounds. The recalculation, clipping and XML
 * methods do nothing here.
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

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class BIPolyGESelectorResBlock extends BIPolyGESelectorAbstractBlock implements AnalyPolyBlock, ResultBlock {
    private static final long serialVersionUID = -6693398421303838529L;

    public BIPolyGESelectorResBlock() {
    }

    public void recalculate(Report report, Map parameters) {
    }

    /**
     * Renders values as a quoted list, for example a and b become ['a','b']; an empty collection
     * gives []; a null value is left out. A backslash or quote inside a value is escaped by a
     * backslash: O'Neil gives 'O\'Neil'.
     */
    private String getString(Collection data) {
        Iterator it = data.iterator();
        StringBuffer sb = new StringBuffer("[");
        for (; it.hasNext(); ) {
            Object value = it.next();
            // An empty (null) cell gives no value to list.
            if (value == null) {
                continue;
            }
            String str = value.toString().replace("\\", "\\\\").replace("'", "\\'");
            if (sb.length() > 1) {
                sb.append(",");
            }
            sb.append("'" + str + "'");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * @return the tag
     */
    public Tag getTag(HTMLWriter htmlWriter, CellHtmlWriter cellWriter, int reportIndex, Repository repository) {
        // All positions and sizes come from the bounds, converted to whole pixels at the
        // repository's resolution.
        int screenResolution = repository.getResolution();
        int x = this.getBounds().x.toPixI(screenResolution);
        int y = this.getBounds().y.toPixI(screenResolution);
        int h = this.getBounds().height.toPixI(screenResolution);
        // The outer box is placed at the block's own pixel offset with hidden overflow, so content
        // is clipped to the bounds.
        Tag block = new Tag("div").attr("blockName", this.getBlockName()).cls("fr_ploy_block").cls("fr_bi_block_hidetitle")
                .css("position", "absolute").css("overflow", "hidden")
                .css("left", x + "px")
                .css("top", y + "px")
                .css("height", h + "px")
                .css("width", this.getBounds().width.toPixI(screenResolution) + "px");

        Tag selector = new Tag("table");
        // The selector marker and data attributes sit on this inner table; allData and
        // selectableData hold lists such as ['a','b'].
        selector.attr("selector", "true");
        selector.attr("dbName", getDbName());
        selector.attr("table", getTableName());
        selector.attr("value", this.getFieldName());
        selector.attr("allData", getString(getAllData()));
        selector.attr("selectableData", getString(getSelectableData()));
        // The content height is the block height minus the title height, so a block 300 px tall
        // with a 30 px title leaves 270 px.
        int topHeight = this.getBlockAttr().getBlockTitleHeight();
        Tag title = cellWriter.getTitleTag(this.getBlockAttr());
        Tag blockHtml = new Tag("div").cls("fr_ploy_block_content");
        blockHtml.css("height", (h - topHeight) + "px");
        block.sub(title);
        block.sub(blockHtml);
        // The nesting is div, then the title and a content div, then table.x-selector-table, then
        // tr, then the selector table.
        Tag selectorTable = new Tag("table").cls("x-selector-table");

        selectorTable.sub(new Tag("tr").sub(selector));
        blockHtml.sub(selectorTable);
        return block;
    }

    public void writeHtml(Tag html, HTMLWriter htmlWriter, CellHtmlWriter cellWriter, int reportIndex, Repository repository) {
        int screenResolution = repository.getResolution();
        int x = this.getBounds().x.toPixI(screenResolution);
        int y = this.getBounds().y.toPixI(screenResolution);
        // Width and height come from the bounds through the effective size methods.
        int w = this.getEffectiveWidth().toPixI(screenResolution);
        int h = this.getEffectiveHeight().toPixI(screenResolution);
        html.sub(getTag(htmlWriter, cellWriter, reportIndex, repository));
        // The container grows to the block's far corner plus 5 px: x 100 and width 200 give a
        // width of 305 px, and the height follows the same rule.
        html.css("width", (x + w + 5) + "px")
                .css("height", (y + h + 5) + "px");
    }

    public ClippedPage[] createInnerClippedPages(ResultReport report, UnitRectangle originBounds, ReportSettings settings, UNIT width, UNIT height, int col, int row) {
        // No clipped pages are produced; callers receive null.
        return null;
    }

    public UNIT getEffectiveHeight() {
        return this.getBounds().height;
    }

    public UNIT getEffectiveWidth() {
        return this.getBounds().width;
    }

    public void readXML(XMLableReader reader) {
    }

    public void writeXML(XMLPrintWriter writer) {
    }

    @Override
    public void writeCommonXML(XMLPrintWriter writer) {
    }
}
