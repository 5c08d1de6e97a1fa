/*
 * Pairs a string key with a value of any type and moves the pair to and from XML. The key goes in
 * an attribute of the KV element, and a non-null value goes in one nested element that
 * BaseXMLUtils writes and reads.
 */
package com.fr.base.core;

import com.fr.base.xml.BaseXMLUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLWriter;
import com.fr.base.xml.XMLableReader;

/**
 * A key and its value, written as <code>&lt;KV key="..."&gt;&lt;O ...&gt;value&lt;/O&gt;&lt;/KV&gt;</code>.
 */
public class KV implements XMLReadable, XMLWriter {
    private String key;
    private Object value;

    public KV() {
    }

    public KV(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Read from the element that holds the KV element: takes its key and value.
     */
    public void readXML(XMLableReader reader) {
        // readXML is called for the nodes under the element that holds KV; only a child KV node is
        // taken, and any other tag is ignored.
        if (reader.isChildNode() && "KV".equals(reader.getTagName())) {
            key = reader.getAttrAsString("key", null);
            // value is cleared first, so a KV element with no O child reads as a null value rather
            // than keeping an earlier one.
            value = null;
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                        value = BaseXMLUtils.readObject(reader);
                    }
                }
            });
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("KV").attr("key", key);
        // A null value writes no O child, and the reader turns that back into null.
        if (value != null) {
            BaseXMLUtils.writeObject(writer, value);
        }
        writer.end();
    }
}
