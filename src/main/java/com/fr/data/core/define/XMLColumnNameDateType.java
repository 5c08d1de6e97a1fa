/*
 * Adds a date pattern to an XML column and keeps it as one more attribute beside name and type;
 * reading, writing and equality each run the superclass step first.
 */
package com.fr.data.core.define;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.impl.XMLTableData;

/**
 * A date column of XML table data, with the SimpleDateFormat pattern its text is parsed by.
 */
public class XMLColumnNameDateType extends XMLColumnNameType {
    private String format;

    public XMLColumnNameDateType() {
    }

    public XMLColumnNameDateType(String name, String format) {
        super(name, XMLTableData.COLUMN_TYPE_DATE);
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void readXML(XMLableReader reader) {
        super.readXML(reader);
        // Read in the same attribute step as name and type; a missing attribute leaves the format
        // null.
        if (reader.isAttr()) {
            format = reader.getAttrAsString("format", null);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        writer.attr("format", format);
    }

    public boolean equals(Object obj) {
        // The cast only runs once super.equals has matched the exact class of both objects.
        return super.equals(obj) && ComparatorUtils.equals(format, ((XMLColumnNameDateType) obj).format);
    }
}
