/*
 * Holds the paper size and the four margins used for paged output. The defaults are 210 by 297 mm
 * with 20 mm on each side. It reads and writes these as a PaperSetting element with PaperSize and
 * Margin children, which keep the same attribute names both ways.
 */
package com.fr.report.page;

import com.fr.base.Margin;
import com.fr.base.XMLable;
import com.fr.base.unit.MM;
import com.fr.base.unit.UNIT;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.core.ReportHelper;

/**
 * Paper size and margins of printed pages (A4 by default).
 */
public class PaperSetting implements XMLable, Cloneable {
    /**
     * The name of the element that writeXML opens.
     */
    public static final String XML_TAG = "PaperSetting";
    private UNIT width = new MM(210);
    private UNIT height = new MM(297);
    /**
     * The Margin constructor takes top, left, bottom, right, the same order readXML and writeXML
     * use.
     */
    private Margin margin = new Margin(new MM(20), new MM(20), new MM(20), new MM(20));

    public PaperSetting() {
    }

    /**
     * The given objects are stored as they are, without null checks.
     */
    public PaperSetting(UNIT width, UNIT height, Margin margin) {
        this.width = width;
        this.height = height;
        this.margin = margin;
    }

    public UNIT getPaperWidth() {
        return width;
    }

    public UNIT getPaperHeight() {
        return height;
    }

    public Margin getMargin() {
        return margin;
    }

    public void readXML(XMLableReader reader) {
        // Only child nodes are handled; any other tag name leaves the setting unchanged.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("PaperSize".equals(tagName)) {
                // The current width and height go to readUnit together with each attribute name.
                this.width = ReportHelper.readUnit(reader, "width", width);
                this.height = ReportHelper.readUnit(reader, "height", height);
            } else if ("Margin".equals(tagName)) {
                // A new Margin is built, with each side read from its own attribute.
                this.margin = new Margin(ReportHelper.readUnit(reader, "top", margin.getTop()),
                        ReportHelper.readUnit(reader, "left", margin.getLeft()),
                        ReportHelper.readUnit(reader, "bottom", margin.getBottom()),
                        ReportHelper.readUnit(reader, "right", margin.getRight()));
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG(XML_TAG);
        writer.startTAG("PaperSize").attr("width", width.toFU()).attr("height", height.toFU()).end();
        writer.startTAG("Margin").attr("top", margin.getTop().toFU()).attr("left", margin.getLeft().toFU())
                .attr("bottom", margin.getBottom().toFU()).attr("right", margin.getRight().toFU()).end();
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly. The margin is cloned so that changing the
        // copy's margin leaves this one alone, while the width and height objects are shared with
        // the copy.
        PaperSetting ps = (PaperSetting) super.clone();
        ps.margin = (Margin) margin.clone();
        return ps;
    }
}
