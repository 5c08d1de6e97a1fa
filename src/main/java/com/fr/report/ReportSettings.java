/*
 * Stores a sheet's paper, page order and first page number, and reads and writes them as a
 * ReportSettings element. Its attributes carry the order and the number, and its PaperSetting
 * child carries the paper. writeXML includes the child only once a paper has been set, read or
 * created by getPaperSetting. clone copies the paper too, so a clone can change it without
 * affecting the original.
 */
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.page.PaperSetting;

/**
 * Paging settings of a sheet: its paper, the page order and the number of its first page.
 */
public class ReportSettings implements XMLable, Cloneable {
    public static final String XML_TAG = "ReportSettings";

    private PaperSetting paperSetting;
    /**
     * 0: down the rows first, then across; 1: across the columns first, then down.
     */
    private int pageOrder = 0;
    /**
     * Pages are numbered from 1 unless set otherwise.
     */
    private int firstPageNumber = 1;

    /**
     * The paper; a default (A4 portrait) one when none was set.
     */
    public PaperSetting getPaperSetting() {
        if (paperSetting == null) {
            // Created once and kept, so later calls return the same object and writeXML then
            // includes it.
            paperSetting = new PaperSetting();
        }
        return paperSetting;
    }

    public void setPaperSetting(PaperSetting paperSetting) {
        this.paperSetting = paperSetting;
    }

    public int getPageOrder() {
        return pageOrder;
    }

    public void setPageOrder(int pageOrder) {
        this.pageOrder = pageOrder;
    }

    public int getFirstPageNumber() {
        return firstPageNumber;
    }

    public void setFirstPageNumber(int firstPageNumber) {
        this.firstPageNumber = firstPageNumber;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            // Missing attributes fall back to the field defaults, order 0 and first page 1.
            pageOrder = reader.getAttrAsInt("pageOrder", 0);
            firstPageNumber = reader.getAttrAsInt("firstPageNumber", 1);
        } else if (reader.isChildNode() && PaperSetting.XML_TAG.equals(reader.getTagName())) {
            // A fresh PaperSetting is filled from the child, replacing any earlier one.
            paperSetting = new PaperSetting();
            reader.readXMLObject(paperSetting);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // Order and first page number go on the element itself, where readXML reads them as
        // attributes.
        writer.startTAG(XML_TAG).attr("pageOrder", pageOrder).attr("firstPageNumber", firstPageNumber);
        if (paperSetting != null) {
            paperSetting.writeXML(writer);
        }
        writer.end();
    }

    public Object clone() throws CloneNotSupportedException {
        ReportSettings settings = (ReportSettings) super.clone();
        if (paperSetting != null) {
            // Without this copy the clone would share the original's PaperSetting.
            settings.paperSetting = (PaperSetting) paperSetting.clone();
        }
        return settings;
    }
}
