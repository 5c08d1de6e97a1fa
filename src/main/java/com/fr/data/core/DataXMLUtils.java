package com.fr.data.core;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.core.datasource.DataSource;

/**
 * Reads and writes the data source of table data as a DataSource element with its path.
 */
public class DataXMLUtils {

    /**
     * Reads the DataSource element the reader is at.
     */
    public static DataSource readXMLDataSource(XMLableReader reader) {
        // A missing path attribute gives a DataSource with a null path.
        return new DataSource(reader.getAttrAsString("path", null));
    }

    public static void writeXMLDataSource(XMLPrintWriter writer, DataSource dataSource) {
        // The path is stored only as an attribute; the element has no content.
        writer.startTAG("DataSource").attr("path", dataSource.getPath()).end();
    }
}
