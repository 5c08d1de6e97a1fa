package com.fr.base.xml;

import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.io.XMLReadHelper;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reading and writing of values, parameters and whole files in XML.
 * A value is written as <code>&lt;O t="type"&gt;text&lt;/O&gt;</code>, where type is I (Integer),
 * L (Long), D (Double), BD (BigDecimal), B (Boolean), DT (Date, in milliseconds), F (Formula);
 * any other value is written as its text, without t, and read back as a String.
 */
public class BaseXMLUtils {
    private static final Class[] TYPES = {Integer.class, Long.class, Double.class, BigDecimal.class, Boolean.class, Date.class, Formula.class};
    private static final String[] CODES = {"I", "L", "D", "BD", "B", "DT", "F"};

    public static void writeObject(XMLPrintWriter writer, Object value) {
        writer.startTAG("O");
        // The first matching type wins. A subclass such as java.sql.Date takes its parent's code
        // and reads back as java.util.Date.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].isInstance(value)) {
                writer.attr("t", CODES[i]);
                break;
            }
        }
        // Null matches no type and is written as the text "null" without t, so it reads back as
        // the String "null". For example, new Date(0) is written as "0".
        String text = value instanceof Date ? String.valueOf(((Date) value).getTime())
                : value instanceof Formula ? ((Formula) value).getContent() : String.valueOf(value);
        writer.textNode(text).end();
    }

    /**
     * Reads the value of the current O element, as writeObject writes it.
     */
    public static Object readObject(XMLableReader reader) {
        String t = reader.getAttrAsString("t", null);
        String text = reader.getElementValue();
        // An empty element reads as "". An empty element with t="I", L, D, BD or DT then throws
        // NumberFormatException.
        if (text == null) {
            text = "";
        }
        if (t == null) {
            return text;
        } else if ("I".equals(t)) {
            // Numbers, booleans and dates are trimmed. F and plain text keep their whitespace
            // exactly.
            return Integer.valueOf(text.trim());
        } else if ("L".equals(t)) {
            return Long.valueOf(text.trim());
        } else if ("D".equals(t)) {
            return Double.valueOf(text.trim());
        } else if ("BD".equals(t)) {
            return new BigDecimal(text.trim());
        } else if ("B".equals(t)) {
            // Any text other than "true" (in any case) gives false.
            return Boolean.valueOf(text.trim());
        } else if ("DT".equals(t)) {
            return new Date(Long.parseLong(text.trim()));
        } else if ("F".equals(t)) {
            return new Formula(text);
        }
        // An unknown code is read as plain text.
        return text;
    }

    /**
     * Reads the Parameter children of the current (Parameters) element.
     */
    public static Parameter[] readParameters(XMLableReader reader) {
        final List list = new ArrayList();
        // The Parameters element itself arrives first (isAttr) and is skipped. Only its Parameter
        // children become entries, in document order.
        reader.readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader reader) {
                if (reader.isChildNode() && "Parameter".equals(reader.getTagName())) {
                    Parameter parameter = new Parameter();
                    reader.readXMLObject(parameter);
                    list.add(parameter);
                }
            }
        });
        return (Parameter[]) list.toArray(new Parameter[list.size()]);
    }

    public static void writeParameters(XMLPrintWriter writer, Parameter[] parameters) {
        writer.startTAG("Parameters");
        for (int i = 0; i < parameters.length; i++) {
            writer.startTAG("Parameter");
            // Each Parameter writes its content inside the element opened here.
            parameters[i].writeXML(writer);
            writer.end();
        }
        writer.end();
    }

    /**
     * Reads the UTF-8 XML document in stream into readable and closes the stream.
     *
     * @return readable
     */
    public static XMLReadable readXMLFile(InputStream stream, XMLReadable readable) throws Exception {
        XMLableReader reader = XMLReadHelper.createXMLableReader(stream, "UTF-8");
        try {
            // The stream is closed once reading ends, also when a readXML call throws.
            if (reader != null) {
                reader.readXMLObject(readable);
            }
        } finally {
            stream.close();
        }
        return readable;
    }
}
