/*
 * Result workbook whose reports are AnalyReport objects. The typed add, get, set and index methods
 * pass straight to the AbstractResWorkBook and superclass methods, casting where needed. It is
 * stored under the root tag VRWorkBook, written with the full writeXML form, and readStream parses
 * UTF-8 XML back into this same instance.
 */
package com.fr.report.book;

import com.fr.base.FRContext;
import com.fr.base.io.XMLReadHelper;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.AnalyReport;

import java.io.InputStream;
import java.util.Map;

public class AnalyRWorkBook extends AbstractResWorkBook implements AnalyWorkBook {

    public static final String XML_TAG = "VRWorkBook";

    public AnalyRWorkBook(Map _executeParamMap) {
        super(_executeParamMap);
    }

    /**
     * 添加一个prwsheet报表对象
     *
     * @param report the prwsheet added
     */
    public void addReport(AnalyReport report) {
        super.addReport(report);
    }

    /**
     * 添加一个prwsheet报表对象
     *
     * @param report the prwsheet added
     */
    public void addReport(String reportName, AnalyReport report) {
        super.addReport(reportName, report);
    }

    /**
     * 获取指定位置的prwsheet报表
     *
     * @param index 位置
     * @return prwsheet报表
     */
    public AnalyReport getAnalyReport(int index) {
        return (AnalyReport) super.getReport(index);
    }

    /**
     * 获取prwsheet对象的索引
     *
     * @param report prwsheet对象
     * @return 索引
     */
    public int getReportIndex(AnalyReport report) {
        return super.getReportIndex(report);
    }

    /**
     * 设置指定位置的prwsheet对象
     *
     * @param index  位置
     * @param report prwsheet对象
     */
    public void setReport(int index, AnalyReport report) {
        super.setReport(index, report);
    }

    /**
     * 设置指定位置的prwsheet对象
     *
     * @param index  位置
     * @param name   报表名
     * @param report prwsheet对象
     */
    public void setReport(int index, String name, AnalyReport report) {
        super.setReport(index, name, report);
    }

    public String openTag() {
        return XML_TAG;
    }

    public void mainContentWriteXML(XMLPrintWriter writer) {
        // Uses writeXML rather than writeCommonXML, so each report keeps its own runtime class
        // name in the output.
        writeXML(writer);
    }

    public void readStream(InputStream stream) throws Exception {
        XMLableReader reader = XMLReadHelper.createXMLableReader(stream, "UTF-8");
        String nodeName = reader.getTagName();
        // A different root tag is only logged at info level; reading still goes ahead.
        if (!XML_TAG.equals(nodeName)) {
            FRContext.getLogger().info("nodeName[" + nodeName + "] does not match as " + XML_TAG + ", might not read success");
        }
        try {
            // The reader is closed in finally, so it is released even when parsing throws.
            reader.readXMLObject(this);
        } finally {
            reader.close();
        }
    }
}
