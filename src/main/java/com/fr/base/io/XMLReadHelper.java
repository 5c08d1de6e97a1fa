package com.fr.base.io;

import com.fr.base.xml.XMLableReader;

import java.io.InputStream;
import java.io.InputStreamReader;

public class XMLReadHelper {

    /**
     * @return a reader standing on the root element of the document in stream, read in charset
     */
    public static XMLableReader createXMLableReader(InputStream stream, String charset) throws Exception {
        // The charset must match the file's bytes. Because a Reader is given, the parser ignores
        // the encoding in the XML declaration.
        return XMLableReader.createXMLableReader(new InputStreamReader(stream, charset));
    }
}
