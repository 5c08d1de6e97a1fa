/*
 * Checks that a DateEditor keeps only the listeners of events it accepts, that writing it to XML
 * and reading that XML into another editor gives an equal editor, and that the listener it then
 * holds comes out as a JSON object with the event name and the script text.
 */
package com.fr.form;

import com.fr.base.js.JavaScriptImpl;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.form.event.Listener;
import com.fr.form.ui.DateEditor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ObserverTest {

    /**
     * Wraps a script in a JavaScriptImpl so each listener in the test carries its own recognisable
     * content.
     */
    private static Listener listener(String event, String script) {
        JavaScriptImpl js = new JavaScriptImpl();
        js.setContent(script);
        return new Listener(event, js);
    }

    @Test
    public void keepsListenersOfItsEventsThroughXMLAndGivesTheirJSON() throws Exception {
        DateEditor editor = new DateEditor();
        editor.addListener(listener("afteredit", "alert(\"<changed>\")"));
        editor.addListener(listener("click", "never()"));
        // Only the afteredit listener is counted, so this widget did not accept the click
        // listener.
        assertEquals(1, editor.getListenerSize());

        StringWriter out = new StringWriter();
        XMLPrintWriter writer = new XMLPrintWriter(out);
        writer.startTAG("Widget");
        editor.writeXML(writer);
        writer.end();
        writer.flush();
        DateEditor read = new DateEditor();
        // The target already holds a different afteredit listener, and the equality check below
        // passes only if reading the XML replaces it rather than adding to it.
        read.addListener(listener("afteredit", "dropped()"));
        XMLableReader.createXMLableReader(new StringReader(out.toString())).readXMLObject(read);
        assertEquals(editor, read);

        // The quotes and angle brackets in the script have to survive XML escaping on the way out
        // and back in.
        JSONObject jo = new JSONArray(read.createJSONListener(null).toString()).getJSONObject(0);
        assertEquals("afteredit", jo.getString("eventName"));
        assertEquals("alert(\"<changed>\")", jo.getString("action"));
    }
}
