package com.fr.base.xml;

/**
 * An object that reads itself from XML. XMLableReader.readXMLObject calls readXML once for the
 * element itself (isAttr) and once for each child element (isChildNode).
 */
public interface XMLReadable {

    /**
     * Called with the reader on the element itself first, then on each child. Calling
     * reader.readXMLObject from a child call descends into that child.
     */
    public void readXML(XMLableReader reader);
}
