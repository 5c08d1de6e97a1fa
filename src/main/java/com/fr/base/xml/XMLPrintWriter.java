package com.fr.base.xml;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes XML elements over a Writer, one call at a time and chained:
 * <code>writer.startTAG("A").attr("x", 1).textNode("text").end()</code>.
 * Attribute values and text are escaped.
 */
public class XMLPrintWriter {
    private PrintWriter out;
    /** The names of the open elements, the innermost last. */
    private List tags = new ArrayList();
    /** True while the start tag of the innermost element still waits for its '>'. */
    private boolean startOpen = false;
    /** True when the innermost element has child elements. */
    private boolean hasChildren = false;

    public XMLPrintWriter(Writer writer) {
        // close() closes the Writer given here.
        this.out = writer instanceof PrintWriter ? (PrintWriter) writer : new PrintWriter(writer);
    }

    public XMLPrintWriter startTAG(String tag) {
        closeStart();
        // Every element but the first starts on a new line. For example, A holding an empty B
        // gives "<A>\n<B/>\n</A>".
        if (!tags.isEmpty() || hasChildren) {
            out.print('\n');
        }
        out.print('<');
        out.print(tag);
        tags.add(tag);
        startOpen = true;
        // The new element has no children yet. end sets hasChildren so that the parent's end tag
        // goes on its own line.
        hasChildren = false;
        return this;
    }

    /**
     * Adds the attribute to the start tag just begun; a null value writes nothing.
     */
    public XMLPrintWriter attr(String name, String value) {
        // Only valid while the start tag is open: after startTAG and before textNode, a child or
        // end.
        if (value != null) {
            out.print(' ');
            out.print(name);
            out.print("=\"");
            out.print(escape(value, true));
            out.print('"');
        }
        return this;
    }

    public XMLPrintWriter attr(String name, int value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, long value) {
        return attr(name, String.valueOf(value));
    }

    public XMLPrintWriter attr(String name, boolean value) {
        return attr(name, String.valueOf(value));
    }

    /**
     * Writes text into the current element; null writes nothing.
     */
    public XMLPrintWriter textNode(String text) {
        if (text != null) {
            // Text closes the start tag. So textNode("") gives "<A></A>", while null leaves
            // "<A/>".
            closeStart();
            out.print(escape(text, false));
        }
        return this;
    }

    /**
     * Ends the innermost open element.
     */
    public XMLPrintWriter end() {
        // More end calls than startTAG calls throw IndexOutOfBoundsException.
        String tag = (String) tags.remove(tags.size() - 1);
        // An element with no text and no children is written empty, as "<A/>".
        if (startOpen) {
            out.print("/>");
            startOpen = false;
        } else {
            if (hasChildren) {
                out.print('\n');
            }
            out.print("</");
            out.print(tag);
            out.print('>');
        }
        hasChildren = true;
        return this;
    }

    public void flush() {
        out.flush();
    }

    public void close() {
        // Closes the underlying Writer too. LocalEnv relies on this to finish its file.
        out.close();
    }

    private void closeStart() {
        if (startOpen) {
            out.print('>');
            startOpen = false;
        }
    }

    private static String escape(String s, boolean inAttr) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                // Quotes need escaping only inside attribute values, which are written in double
                // quotes.
                case '"': sb.append(inAttr ? "&quot;" : "\""); break;
                // Always escaped, since parsers turn a raw CR or CRLF into LF.
                case '\r': sb.append("&#13;"); break;
                // In attributes, raw newlines and tabs would become spaces on reading, so they are
                // escaped there.
                case '\n': sb.append(inAttr ? "&#10;" : "\n"); break;
                case '\t': sb.append(inAttr ? "&#9;" : "\t"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
