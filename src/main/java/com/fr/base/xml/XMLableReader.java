package com.fr.base.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.io.Reader;

/**
 * Reads an XML document (such as one written by XMLPrintWriter) into XMLReadable objects.
 * The reader stands on one element at a time: after createXMLableReader it stands on the root.
 * readXMLObject hands the current element to an XMLReadable, first as itself (isAttr) and then
 * each of its child elements in turn (isChildNode); the readable may descend into a child by
 * calling readXMLObject again.
 */
public class XMLableReader {
    /**
     * Kept only so close can close it. The document is fully parsed at creation.
     */
    private Reader source;
    private Element current;
    /** True while the readable is given the element itself, false while given a child. */
    private boolean attr = true;

    private XMLableReader(Reader source, Element root) {
        this.source = source;
        this.current = root;
    }

    /**
     * Parses the whole document of reader.
     *
     * @return a reader standing on the root element, or null when the document has none
     */
    public static XMLableReader createXMLableReader(Reader reader) throws Exception {
        // The default factory is not namespace aware, so getTagName returns names with their
        // prefix.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(reader)).getDocumentElement();
        return root == null ? null : new XMLableReader(reader, root);
    }

    /**
     * Calls readable.readXML for the current element (isAttr) and then for each of its child
     * elements (isChildNode), in document order.
     */
    public void readXMLObject(XMLReadable readable) {
        // Element and mode are saved and restored in finally, so a nested readXMLObject on a child
        // hands the reader back here unchanged.
        Element element = current;
        boolean mode = attr;
        try {
            attr = true;
            readable.readXML(this);
            // The loop walks the DOM, not current, so it goes on after a nested call. Text,
            // comments and processing instructions are skipped.
            for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    current = (Element) n;
                    attr = false;
                    readable.readXML(this);
                }
            }
        } finally {
            current = element;
            attr = mode;
        }
    }

    public boolean isAttr() {
        return attr;
    }

    public boolean isChildNode() {
        return !attr;
    }

    public String getTagName() {
        return current.getTagName();
    }

    public String getAttrAsString(String name, String defaultValue) {
        // An attribute that is present but empty gives "", not defaultValue.
        return current.hasAttribute(name) ? current.getAttribute(name) : defaultValue;
    }

    public int getAttrAsInt(String name, int defaultValue) {
        String s = getAttrAsString(name, null);
        // Text that is not a number throws NumberFormatException rather than giving defaultValue.
        return s == null ? defaultValue : Integer.parseInt(s.trim());
    }

    public boolean getAttrAsBoolean(String name, boolean defaultValue) {
        String s = getAttrAsString(name, null);
        // Any value other than "true" (in any case) gives false, not defaultValue.
        return s == null ? defaultValue : Boolean.valueOf(s.trim()).booleanValue();
    }

    /**
     * @return the text of the current element, or null when it has none
     */
    public String getElementValue() {
        StringBuffer sb = null;
        for (Node n = current.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                // Text and CDATA pieces are joined; text inside child elements is left out. For
                // example, <O>a<![CDATA[b]]></O> gives "ab".
                sb = (sb == null ? new StringBuffer() : sb).append(n.getNodeValue());
            }
        }
        return sb == null ? null : sb.toString();
    }

    public void close() {
        try {
            source.close();
        } catch (IOException e) {
            // the document is already read
        }
    }
}
