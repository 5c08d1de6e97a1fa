package com.fr.report.book;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.Report;

/**
 * Writes one report of a book to XML.
 */
public interface ReportWriter {
    /**
     * AbstractFineBook calls this once for each report, in index order.
     */
    void writeReport(XMLPrintWriter writer, Report report, String name);
}
