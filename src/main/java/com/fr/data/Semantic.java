package com.fr.data;

import com.fr.base.XMLable;
import com.fr.base.core.json.TransJSON;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.script.Calculator;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The display names of a package's columns: column name to the name shown for it.
 * JSON {"column": "shown name", ...}; XML children S with the attributes name and value.
 */
public class Semantic implements XMLable, TransJSON {
    /**
     * Insertion order is kept, so XML and JSON output list the columns in the order they were
     * added or read.
     */
    private Map names = new LinkedHashMap();

    /**
     * @return the shown name of the column, or null when it has none
     */
    public Object getSemanticName(String columnName, Calculator calculator) {
        return names.get(columnName);
    }

    /**
     * Replaces rather than merges: names left from an earlier read are dropped first.
     */
    public void parseJSON(JSONObject jo) throws Exception {
        names.clear();
        for (Iterator it = jo.keys(); it.hasNext();) {
            String key = (String) it.next();
            names.put(key, jo.getString(key));
        }
    }

    public JSONObject createJSON() throws Exception {
        return new JSONObject(names);
    }

    /**
     * Clearing happens while the reader is at the element's attributes, before its S children, so
     * a second read replaces the names instead of adding to them.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isAttr()) {
            names.clear();
        } else if ("S".equals(reader.getTagName())) {
            names.put(reader.getAttrAsString("name", ""), reader.getAttrAsString("value", ""));
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        for (Iterator it = names.entrySet().iterator(); it.hasNext();) {
            Map.Entry en = (Map.Entry) it.next();
            writer.startTAG("S").attr("name", (String) en.getKey()).attr("value", (String) en.getValue()).end();
        }
    }

    /**
     * Equal when the same columns map to the same shown names; Map equality ignores order.
     */
    public boolean equals(Object o) {
        return o instanceof Semantic && names.equals(((Semantic) o).names);
    }

    public int hashCode() {
        return names.hashCode();
    }

    /**
     * The map is copied so that the clone and the original can change their names independently.
     */
    public Object clone() throws CloneNotSupportedException {
        Semantic clone = (Semantic) super.clone();
        clone.names = new LinkedHashMap(names);
        return clone;
    }
}
