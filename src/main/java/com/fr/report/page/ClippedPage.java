/*
 * Base for one clipped region of a report page. It holds the region's unit offset, its x and y
 * position counts, page numbers and a 72 resolution used for pixel sizes. Subclasses supply
 * painting, HTML output and sizes. The base writes the offsets as XML and deep-copies them on
 * clone.
 */
package com.fr.report.page;

import com.fr.base.FCloneable;
import com.fr.base.core.html.Tag;
import com.fr.base.unit.UNIT;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLWriter;
import com.fr.report.painter.PagePainter;
import com.fr.web.Repository;
import com.fr.web.core.HTMLConverter;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * 被剪切的页面，用于每页显示一部分区域的页面
 */
public abstract class ClippedPage implements XMLWriter, FCloneable {
    /**
     * XML_TAG
     */
    public static final String XML_TAG = "ClippedPage";
    /**
     * offset X.
     */
    protected UNIT offsetX = UNIT.ZERO;//剪切块的偏移量

    /**
     * offset Y.
     */
    protected UNIT offsetY = UNIT.ZERO;//剪切块的偏移量

    /**
     * total page number
     */
    protected int totalPageNumber;//总页数

    /**
     * current page number.
     */
    protected int currentPageNumber;//当前页数

    /**
     * Position counts of this piece, taken from the constructor's xCount and yCount and returned
     * together by getXY.
     */
    protected int x;
    protected int y;
    protected int resolution = 72;//分辨率

    /**
     * Clipper to clip
     */
    public ClippedPage(UNIT x, UNIT y, int xCount, int yCount) {
        this.offsetX = x;
        this.offsetY = y;
        this.x = xCount;
        this.y = yCount;
    }

    /**
     * @return the offset x
     */
    public UNIT getOffsetX() {
        return offsetX;
    }

    /**
     * @return the offset y.
     */
    public UNIT getOffsetY() {
        return offsetY;
    }

    /**
     * @return the total page number.
     */
    public int getTotalPageNumber() {
        return totalPageNumber;
    }

    public void setTotalPageNumber(int totalPageNumber) {
        this.totalPageNumber = totalPageNumber;
    }

    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setCurrentPageNumber(int currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
    }

    public int[] getXY() {
        // Builds a new two-element array on each call, so changing it leaves the page untouched.
        return new int[]{x, y};
    }

    public abstract void paintPage(PagePainter pp, Graphics2D g2d, int resolution);

    public abstract void writeHTML(HTMLConverter transHtml, Tag div, Rectangle2D bound, Repository hip);

    public abstract UNIT getActualWidth();//实际宽度

    public abstract UNIT getActualHeight();//实际高度

    public abstract int getContentWidth();

    public abstract int getContentHeight();

    public void writeXML(XMLPrintWriter writer) {
        // Writes only the two offsets, as a ClippedAttr tag converted with toFU; page numbers and
        // position counts are not written.
        writer.startTAG("ClippedAttr").attr("x", offsetX.toFU()).attr("y", offsetY.toFU()).end();
    }

    /**
     * clone.
     *
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {

        // Object.clone copies fields shallowly, so the offset units are cloned here to keep the
        // copy's offsets apart from this page's.
        ClippedPage clippedPage = (ClippedPage) super.clone();

        clippedPage.offsetX = (UNIT) offsetX.clone();
        clippedPage.offsetY = (UNIT) offsetY.clone();

        return clippedPage;
    }

}
