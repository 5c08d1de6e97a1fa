/*
 * Keeps the first and last indexes of the header and footer rows and columns that repeat on each
 * page, as four From/To pairs. All eight are stored as attributes of one element. readXML and
 * writeXML use the same short attribute names, so a written value reads back unchanged.
 */
package com.fr.report.page;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * The rows and columns repeated as header and footer on every page; -1 means no repeat.
 */
public class ReportPageAttr implements XMLable, Cloneable {
    /**
     * Name of the element that writeXML opens and closes around the attributes.
     */
    public static final String XML_TAG = "ReportPageAttr";

    /**
     * Every index starts at -1, the value for no repeat; the setters store any int as given.
     */
    private int repeatHeaderRowFrom = -1;
    private int repeatHeaderRowTo = -1;
    private int repeatFooterRowFrom = -1;
    private int repeatFooterRowTo = -1;
    private int repeatHeaderColumnFrom = -1;
    private int repeatHeaderColumnTo = -1;
    private int repeatFooterColumnFrom = -1;
    private int repeatFooterColumnTo = -1;

    public int getRepeatHeaderRowFrom() {
        return repeatHeaderRowFrom;
    }

    public void setRepeatHeaderRowFrom(int i) {
        this.repeatHeaderRowFrom = i;
    }

    public int getRepeatHeaderRowTo() {
        return repeatHeaderRowTo;
    }

    public void setRepeatHeaderRowTo(int i) {
        this.repeatHeaderRowTo = i;
    }

    public int getRepeatFooterRowFrom() {
        return repeatFooterRowFrom;
    }

    public void setRepeatFooterRowFrom(int i) {
        this.repeatFooterRowFrom = i;
    }

    public int getRepeatFooterRowTo() {
        return repeatFooterRowTo;
    }

    public void setRepeatFooterRowTo(int i) {
        this.repeatFooterRowTo = i;
    }

    public int getRepeatHeaderColumnFrom() {
        return repeatHeaderColumnFrom;
    }

    public void setRepeatHeaderColumnFrom(int i) {
        this.repeatHeaderColumnFrom = i;
    }

    public int getRepeatHeaderColumnTo() {
        return repeatHeaderColumnTo;
    }

    public void setRepeatHeaderColumnTo(int i) {
        this.repeatHeaderColumnTo = i;
    }

    public int getRepeatFooterColumnFrom() {
        return repeatFooterColumnFrom;
    }

    public void setRepeatFooterColumnFrom(int i) {
        this.repeatFooterColumnFrom = i;
    }

    public int getRepeatFooterColumnTo() {
        return repeatFooterColumnTo;
    }

    public void setRepeatFooterColumnTo(int i) {
        this.repeatFooterColumnTo = i;
    }

    public void readXML(XMLableReader reader) {
        // Only attribute events are read. Any attribute that is missing falls back to -1, so an
        // element with none of them clears every repeat.
        if (reader.isAttr()) {
            repeatHeaderRowFrom = reader.getAttrAsInt("hrFrom", -1);
            repeatHeaderRowTo = reader.getAttrAsInt("hrTo", -1);
            repeatFooterRowFrom = reader.getAttrAsInt("frFrom", -1);
            repeatFooterRowTo = reader.getAttrAsInt("frTo", -1);
            repeatHeaderColumnFrom = reader.getAttrAsInt("hcFrom", -1);
            repeatHeaderColumnTo = reader.getAttrAsInt("hcTo", -1);
            repeatFooterColumnFrom = reader.getAttrAsInt("fcFrom", -1);
            repeatFooterColumnTo = reader.getAttrAsInt("fcTo", -1);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // All eight values are written, -1 included, and the element is closed at once, so nothing
        // nests inside it.
        writer.startTAG(XML_TAG).attr("hrFrom", repeatHeaderRowFrom).attr("hrTo", repeatHeaderRowTo)
                .attr("frFrom", repeatFooterRowFrom).attr("frTo", repeatFooterRowTo)
                .attr("hcFrom", repeatHeaderColumnFrom).attr("hcTo", repeatHeaderColumnTo)
                .attr("fcFrom", repeatFooterColumnFrom).attr("fcTo", repeatFooterColumnTo).end();
    }

    /**
     * The default field copy is enough because every instance field is an int.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
