/*
 * Holds an event name and its JavaScript action, and moves it between XML, client JSON and copies.
 * readXML fills the fields from the event attribute and a JavaScript child, and writeXML writes
 * that same shape back. equals compares the name and the script text, and clone gives the copy its
 * own script object.
 */
package com.fr.form.event;

import org.json.JSONException;
import org.json.JSONObject;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.js.JavaScriptImpl;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.web.Repository;

import java.io.Serializable;

/**
 * A script run on an event of a widget or form, by the event's name.
 */
public class Listener implements XMLable, Serializable {
    private String eventName;
    private JavaScriptImpl action;

    public Listener() {
    }

    public Listener(String eventName, JavaScriptImpl action) {
        this.eventName = eventName;
        this.action = action;
    }

    public String getEventName() {
        return eventName;
    }

    public JavaScriptImpl getAction() {
        return action;
    }

    /**
     * @return {"eventName": name, "action": the script}
     */
    public JSONObject createJSONConfig(Repository repository) throws JSONException {
        // A missing action is sent as an empty script rather than left out.
        return new JSONObject().put("eventName", eventName)
                .put("action", action == null ? "" : action.getContent());
    }

    /**
     * Reads &lt;Listener event="name"&gt;&lt;JavaScript&gt;script&lt;/JavaScript&gt;&lt;/Listener&gt;.
     */
    public void readXML(XMLableReader reader) {
        // The event attribute and the JavaScript child are read in separate calls; any other tag
        // is ignored.
        if (reader.isAttr()) {
            eventName = reader.getAttrAsString("event", null);
        } else if ("JavaScript".equals(reader.getTagName())) {
            action = new JavaScriptImpl();
            action.setContent(reader.getElementValue());
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("Listener").attr("event", eventName);
        if (action != null) {
            writer.startTAG("JavaScript").textNode(action.getContent()).end();
        }
        writer.end();
    }

    public boolean equals(Object obj) {
        // Only the script text is compared, so listeners whose scripts differ only in parameters
        // are equal.
        return obj instanceof Listener && ComparatorUtils.equals(eventName, ((Listener) obj).eventName)
                && ComparatorUtils.equals(getScript(), ((Listener) obj).getScript());
    }

    public int hashCode() {
        // Hashing the name alone stays consistent with equals, since equal listeners always have
        // equal names.
        return eventName == null ? 0 : eventName.hashCode();
    }

    private String getScript() {
        return action == null ? null : action.getContent();
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the action, so a new JavaScriptImpl is built to keep edits to the
        // copy's script from reaching the original.
        Listener cloned = (Listener) super.clone();
        if (action != null) {
            cloned.action = new JavaScriptImpl();
            cloned.action.setContent(action.getContent());
            cloned.action.setParameters(action.getParameters());
        }
        return cloned;
    }
}
