/*
 * Round-trips XML through XMLPrintWriter and XMLableReader. On the writer, startTAG opens a tag,
 * attr and textNode fill it, and end closes the most recently opened tag. The reader calls an
 * XMLReadable first for the root's attributes and then for each child, and a nested readXMLObject
 * descends one level. Parameter arrays go through BaseXMLUtils. An XMLFileManager subclass is
 * saved through the current Env and read back with readXMLFile.
 */
package com.fr.base.xml;

import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.XMLFileManager;
import com.fr.base.dav.LocalEnv;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

public class XMLPrintWriterReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Parses the text and leaves the reader on the root element, whose tag name can then be read.
     */
    private static XMLableReader read(String xml) throws Exception {
        return XMLableReader.createXMLableReader(new StringReader(xml));
    }

    @Test
    public void attributesTextAndNestedChildrenReadBack() throws Exception {
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = new XMLPrintWriter(out);
        // Contains every XML special character plus a newline, tab and carriage return; all of
        // them must survive both as an attribute value and as element text.
        String odd = "a<b>&\"c'\n\td\r";
        // The null attribute is expected to be omitted, so reading "none" later falls back to the
        // default "def".
        writer.startTAG("Root").attr("n", 7).attr("b", true).attr("s", odd).attr("none", (String) null);
        writer.startTAG("Path").textNode(odd).end();
        writer.startTAG("List").attr("len", 2);
        writer.startTAG("E").attr("idx", 0).end();
        writer.startTAG("E").attr("idx", 1).textNode("second").end();
        // The two end calls close List and then Root, the tags still open after Path and both E
        // elements were closed.
        writer.end();
        writer.end();
        writer.flush();

        XMLableReader reader = read(out.toString());
        assertEquals("Root", reader.getTagName());
        final List events = new ArrayList();
        reader.readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader reader) {
                // isAttr is true only on the first call, while the reader is still on Root's own
                // attributes.
                if (reader.isAttr()) {
                    events.add("attr " + reader.getTagName() + " " + reader.getAttrAsInt("n", 0) + " "
                            + reader.getAttrAsBoolean("b", false) + " " + reader.getAttrAsString("none", "def"));
                    assertEquals("a<b>&\"c'\n\td\r", reader.getAttrAsString("s", null));
                } else if ("Path".equals(reader.getTagName())) {
                    events.add("path " + reader.getElementValue());
                } else if ("List".equals(reader.getTagName())) {
                    // The nested readXMLObject walks List's children, so each E arrives here with
                    // its idx attribute and text.
                    reader.readXMLObject(new XMLReadable() {
                        public void readXML(XMLableReader reader) {
                            if (reader.isChildNode()) {
                                events.add("E" + reader.getAttrAsInt("idx", -1) + " " + reader.getElementValue());
                            }
                        }
                    });
                }
            }
        });
        reader.close();
        // Root's attributes come first, then children in document order; E0 was written without
        // text, so its element value is null.
        assertEquals("[attr Root 7 true def, path a<b>&\"c'\n\td\r, E0 null, E1 second]", events.toString());
    }

    @Test
    public void parametersAndTypedValuesReadBack() throws Exception {
        Date date = new Date(1234567890L);
        // One parameter per value type: integer, double, date, formula, and a string with
        // surrounding spaces and an ampersand.
        Parameter[] ps = {new Parameter("i", new Integer(3)), new Parameter("d", new Double(2.5)),
                new Parameter("t", date), new Parameter("f", new Formula("=A1+1")), new Parameter("s", " x & y ")};
        StringWriter out = new StringWriter();
        XMLPrintWriter writer = new XMLPrintWriter(out);
        writer.startTAG("Holder");
        BaseXMLUtils.writeParameters(writer, ps);
        writer.end().flush();

        // A one-element array lets the anonymous reader pass its result out, because captured
        // locals must be final.
        final Parameter[][] result = new Parameter[1][];
        read(out.toString()).readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader reader) {
                // writeParameters is expected to have written a Parameters child under Holder,
                // which readParameters reads back.
                if (reader.isChildNode() && "Parameters".equals(reader.getTagName())) {
                    result[0] = BaseXMLUtils.readParameters(reader);
                }
            }
        });
        assertEquals(5, result[0].length);
        for (int i = 0; i < ps.length; i++) {
            assertEquals(ps[i].getName(), result[0][i].getName());
            // Equal values mean each type is restored, including the Formula and the spaces in " x
            // & y ".
            assertEquals(ps[i].getValue(), result[0][i].getValue());
        }
    }

    /** A settings file: written through Env.writeResource, read on first use by readXMLFile. */
    private static class Settings extends XMLFileManager {
        /**
         * Set by readXML from the Url child and written back by writeXML; null until it is
         * assigned or read.
         */
        String url;

        public String fileName() {
            return "settings.xml";
        }

        public void readXML(XMLableReader reader) {
            if (reader.isChildNode() && "Url".equals(reader.getTagName())) {
                url = reader.getElementValue();
            }
        }

        public void writeXML(XMLPrintWriter writer) {
            writer.startTAG("Settings").startTAG("Url").textNode(url).end().end();
        }
    }

    @Test
    public void settingsFileGoesThroughTheEnv() throws Exception {
        // Each test gets a fresh TemporaryFolder as the Env root, so settings.xml does not exist
        // yet.
        FRContext.setCurrentEnv(new LocalEnv(folder.getRoot().getPath()));
        Settings settings = new Settings();
        // readXMLFile returns false here, because nothing has been written yet.
        assertFalse(settings.readXMLFile());
        // The ampersands must be escaped when written as element text and restored when read.
        settings.url = "http://host/a?b=1&c=2";
        FRContext.getCurrentEnv().writeResource(settings);

        Settings again = new Settings();
        // A new instance finds the file written above and reads the URL back unchanged.
        assertTrue(again.readXMLFile());
        assertEquals("http://host/a?b=1&c=2", again.url);
    }
}
