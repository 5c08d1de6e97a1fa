package com.fr.data.core.define;

import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A column of XML table data: the name of the child element it is read from and the type its
 * text is converted to (the XMLTableData.COLUMN_TYPE_* codes).
 */
public class XMLColumnNameType implements XMLable {
    private String name;
    private int type;

    public XMLColumnNameType() {
    }

    public XMLColumnNameType(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Reads the name and type attributes of the element the column is written in.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            name = reader.getAttrAsString("name", null);
            // A missing type attribute reads as 0.
            type = reader.getAttrAsInt("type", 0);
        }
    }

    /**
     * Adds the name and type attributes to the element started by the caller.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.attr("name", name).attr("type", type);
    }

    public boolean equals(Object obj) {
        // An exact class match keeps a plain column from equalling a date column with the same
        // name and type, and keeps equals symmetric with the subclass.
        return obj != null && obj.getClass() == getClass() && type == ((XMLColumnNameType) obj).type
                && ComparatorUtils.equals(name, ((XMLColumnNameType) obj).name);
    }

    /**
     * A shallow copy is enough, since the fields are a String and an int.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
