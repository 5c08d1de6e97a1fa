/*
 * Keeps a workbook's reports and their names in two parallel lists that each add, set and remove
 * of a report changes together, so position i in one matches position i in the other. Each report
 * added, set or cloned in is bound to its book through setWorkBook. The XML holds one Report tag
 * per report naming its class, which readXML turns back into an instance, and export wraps the
 * content in the book's root tag.
 */
package com.fr.report.book;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableData;
import com.fr.report.ECReport;
import com.fr.report.Report;
import com.fr.report.io.ReportExportAttr;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the workbooks: the named reports in order, the table data by name and the export
 * settings; the XML of the reports, and the book as a stream under its root tag.
 */
public abstract class AbstractFineBook implements FineBook {
    /**
     * Parallel to reports; names may repeat, since nothing checks for duplicates.
     */
    private List reportNames = new ArrayList();
    private List reports = new ArrayList();
    /**
     * LinkedHashMap keeps table data in the order first put, so the name iterator lists them in
     * that order; putting a name again replaces its data.
     */
    private Map tableDataMap = new LinkedHashMap();
    private ReportExportAttr reportExportAttr;

    /**
     * Tells the report which book holds it.
     */
    protected abstract void setWorkBook(Report report, FineBook book);

    /**
     * Root tag of the book's stream.
     */
    public abstract String openTag();

    /**
     * Writes the content under the root tag.
     */
    public abstract void mainContentWriteXML(XMLPrintWriter writer);

    /**
     * Reads the book from a stream that export wrote.
     */
    public abstract void readStream(InputStream stream) throws Exception;

    /**
     * Writes the book to the stream (UTF-8 XML under openTag()) and flushes it.
     */
    public boolean export(OutputStream out) throws Exception {
        // The writer is flushed but not closed, so the caller keeps ownership of out; exceptions
        // from writing reach the caller.
        XMLPrintWriter writer = new XMLPrintWriter(new OutputStreamWriter(out, "UTF-8"));
        writer.startTAG(openTag());
        mainContentWriteXML(writer);
        writer.end();
        writer.flush();
        return true;
    }

    public void addReport(String reportName, Report report) {
        addReport(getReportCount(), reportName, report);
    }

    /**
     * Inserts the report at index; a null name becomes "sheet" and the report's number.
     */
    public void addReport(int index, String reportName, Report report) {
        if (reportName == null) {
            // The number is the count before insertion, whatever index is: with two reports, a
            // null name gives "sheet3" even when inserted at 0.
            reportName = "sheet" + (getReportCount() + 1);
        }
        // ArrayList.add throws IndexOutOfBoundsException when index is outside 0 to the report
        // count, before either list changes.
        reportNames.add(index, reportName);
        reports.add(index, report);
        setWorkBook(report, this);
    }

    public Report getReport(int index) {
        // Out-of-range indexes give null here instead of an exception, unlike setReport and
        // removeReport.
        return index < 0 || index >= reports.size() ? null : (Report) reports.get(index);
    }

    public int getReportCount() {
        return reports.size();
    }

    public String getReportName(int index) {
        return index < 0 || index >= reportNames.size() ? null : (String) reportNames.get(index);
    }

    public void setReportName(int index, String reportName) {
        reportNames.set(index, reportName);
    }

    /**
     * Index of this very report, or -1.
     */
    public int getReportIndex(Report report) {
        for (int i = 0; i < reports.size(); i++) {
            // Compared by identity, not equals, so an equal copy of a report is not found.
            if (reports.get(i) == report) {
                return i;
            }
        }
        return -1;
    }

    public void setReport(int index, Report report) {
        setReport(index, getReportName(index), report);
    }

    public void setReport(int index, String reportName, Report report) {
        reportNames.set(index, reportName);
        reports.set(index, report);
        // Only the new report is bound to this book; the report it replaced is not touched.
        setWorkBook(report, this);
    }

    public void removeReport(int index) {
        reportNames.remove(index);
        reports.remove(index);
    }

    public void removeReport(String reportName) {
        // indexOf uses equals and finds the first match, so only the first of several reports
        // sharing a name is removed; an unknown name does nothing.
        int index = reportNames.indexOf(reportName);
        if (index >= 0) {
            removeReport(index);
        }
    }

    public void removeReports() {
        reportNames.clear();
        reports.clear();
    }

    public ECReport getElementCaseReport(int index) {
        Report report = getReport(index);
        return report instanceof ECReport ? (ECReport) report : null;
    }

    public boolean isElementCaseBook() {
        // An empty book counts as an element-case book, since no report fails the check.
        for (int i = 0; i < reports.size(); i++) {
            if (!(reports.get(i) instanceof ECReport)) {
                return false;
            }
        }
        return true;
    }

    public ReportExportAttr getReportExportAttr() {
        return reportExportAttr;
    }

    public void setReportExportAttr(ReportExportAttr reportExportAttr) {
        this.reportExportAttr = reportExportAttr;
    }

    public TableData getTableData(String name) {
        return (TableData) tableDataMap.get(name);
    }

    public Iterator getTableDataNameIterator() {
        // The key set is copied, so later puts don't disturb the iteration and removing through
        // the iterator leaves the map unchanged.
        return new ArrayList(tableDataMap.keySet()).iterator();
    }

    public void putTableData(String name, TableData tableData) {
        tableDataMap.put(name, tableData);
    }

    /**
     * Reads each Report child: an instance of the class its class attribute names, under its
     * name.
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && "Report".equals(reader.getTagName())) {
            String className = reader.getAttrAsString("class", null);
            String name = reader.getAttrAsString("name", null);
            Report report;
            try {
                // Any failure here, including a missing class attribute, ends in a
                // RuntimeException naming the class; the report is read and added only after it
                // exists.
                report = (Report) Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Can not create report of class " + className, e);
            }
            reader.readXMLObject(report);
            // addReport appends, so reports come back in their XML order, and a missing name gets
            // the default "sheet" name.
            addReport(name, report);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writeXML(writer, DefaultReportWriter.INSTANCE);
    }

    public void writeXML(XMLPrintWriter writer, ReportWriter reportWriter) {
        for (int i = 0; i < reports.size(); i++) {
            reportWriter.writeReport(writer, getReport(i), getReportName(i));
        }
    }

    public Object clone() throws CloneNotSupportedException {
        AbstractFineBook book = (AbstractFineBook) super.clone();
        // super.clone shares every field, so the lists are replaced here; each report is cloned
        // and rebound to the new book so it never points back at this one. The table data map is
        // copied, but its TableData objects, like the export attributes, stay shared.
        book.reportNames = new ArrayList(reportNames);
        book.reports = new ArrayList();
        for (int i = 0; i < reports.size(); i++) {
            Report report = (Report) getReport(i).clone();
            book.reports.add(report);
            book.setWorkBook(report, book);
        }
        book.tableDataMap = new LinkedHashMap(tableDataMap);
        return book;
    }

    /**
     * Writes a report under its own class name.
     */
    private static class DefaultReportWriter implements ReportWriter {
        private static final DefaultReportWriter INSTANCE = new DefaultReportWriter();

        public void writeReport(XMLPrintWriter writer, Report report, String name) {
            // These class and name attributes are the ones readXML reads back.
            writer.startTAG("Report").attr("class", report.getClass().getName()).attr("name", name);
            report.writeXML(writer);
            writer.end();
        }
    }
}
