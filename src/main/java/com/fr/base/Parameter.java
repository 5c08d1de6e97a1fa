package com.fr.base;

import com.fr.base.xml.BaseXMLUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A named parameter and its value. A new parameter's value is the empty string.
 */
public class Parameter implements XMLable, Serializable {
    protected String name;
    /**
     * Also what a parameter keeps when its XML has no value written, as writeXML skips a null
     * value.
     */
    private Object value = "";

    public Parameter() {
    }

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /**
     * @param jo {"name": ..., "value": ...}; a missing value gives the empty string
     */
    public static Parameter getParameterFromJson(JSONObject jo) throws JSONException {
        // A missing "name" makes getString throw JSONException.
        return new Parameter(jo.getString("name"), jo.has("value") ? jo.get("value") : "");
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Reads the children that writeXML writes: Attributes (the name) and O (the value).
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            // The name is null when the tag lacks the attribute.
            if ("Attributes".equals(tagName)) {
                setName(reader.getAttrAsString("name", null));
            } else if ("O".equals(tagName) || "Object".equals(tagName)) {
                setValue(BaseXMLUtils.readObject(reader));
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("Attributes").attr("name", name).end();
        // A null value writes nothing, so it reads back as "".
        if (value != null) {
            BaseXMLUtils.writeObject(writer, value);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        return name + "=" + value;
    }
}
