/*
 * Wraps a report setting JSON object and stores it as the text of a ReportSetting element inside
 * DesignSetting. The string constructor parses such XML into a new instance through readXML, and
 * writeXML emits the same shape, so a written setting reads back the same way.
 */
package com.fr.fs.adhoc;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLWriter;
import com.fr.base.xml.XMLableReader;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.io.StringReader;

/**
 * The design of an ad-hoc report: its report setting, a JSON object (with "viewname", the
 * template it shows), kept as XML: &lt;DesignSetting&gt;&lt;ReportSetting&gt;json&lt;/ReportSetting&gt;&lt;/DesignSetting&gt;.
 */
public class ADHOCDesignSetting implements XMLReadable, XMLWriter, Serializable {
    private JSONObject reportSetting = new JSONObject();

    public ADHOCDesignSetting() {
    }

    /**
     * Reads the design from its XML text.
     */
    public ADHOCDesignSetting(String xml) {
        try {
            XMLableReader.createXMLableReader(new StringReader(xml)).readXMLObject(this);
        } catch (Exception e) {
            // Any failure, including the bad JSON reported by readXML, becomes an
            // IllegalArgumentException carrying the cause's message.
            throw new IllegalArgumentException("Not a design setting: " + e.getMessage());
        }
    }

    public JSONObject getReportSetting() {
        return reportSetting;
    }

    public void readXML(XMLableReader reader) {
        // Other tags are ignored, so without a ReportSetting element the setting stays an empty
        // object.
        if (reader.isChildNode() && "ReportSetting".equals(reader.getTagName())) {
            String text = reader.getElementValue();
            try {
                // An empty element gives null text, which is read as an empty object instead of
                // failing.
                reportSetting = new JSONObject(text == null ? "{}" : text);
            } catch (JSONException e) {
                throw new IllegalArgumentException("Not a report setting: " + text);
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("DesignSetting");
        writer.startTAG("ReportSetting").textNode(reportSetting.toString()).end();
        writer.end();
    }
}
