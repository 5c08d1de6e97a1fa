/*
 * Result workbook whose reports are PageReport objects. The typed add, get, set and index methods
 * pass to the AbstractResWorkBook and superclass methods, casting where needed. It is stored under
 * the root tag RWorkBook using writeCommonXML, which writes element-case reports with the
 * PageRWorkSheet class name. readStream parses UTF-8 XML into this instance and accepts a root of
 * RWorkBook or WorkBook without logging.
 */
package com.fr.report.book;

import com.fr.base.FRContext;
import com.fr.base.io.XMLReadHelper;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.PageECReport;
import com.fr.report.PageReport;

import java.io.InputStream;
import java.util.Map;

public class PageRWorkBook extends AbstractResWorkBook implements PageWorkBook {

    public static final String XML_TAG = "RWorkBook";

    /**
     * Constructor
     */
    public PageRWorkBook() {
        // No parameter map; getExecuteParameters returns null until readXML meets an
        // ExecuteParamMap element.
        super(null);
    }

    public PageRWorkBook(Map _executeParamMap) {
        super(_executeParamMap);
    }

    /*
     * 构建具有一个Report实例的WorkBook对象
     */
    public PageRWorkBook(PageReport report) {
        // Delegates with a null map, so the single report is added but no parameters are kept.
        this(report, null);
    }

    /*
     * 构建具有一个Report实例的WorkBook对象
     */
    public PageRWorkBook(PageReport report, Map _executeParamMap) {
        super(report, _executeParamMap);
    }

    /**
     * 添加一个普通报表对象
     *
     * @param report the report added
     */
    public void addReport(PageReport report) {
        super.addReport(report);
    }

    /**
     * 添加一个普通报表对象
     *
     * @param report the report added
     */
    public void addReport(String reportName, PageReport report) {
        super.addReport(reportName, report);
    }

    /**
     * 获取指定位置的普通报表
     *
     * @param index 位置
     * @return 报表
     */
    public PageReport getPageReport(int index) {
        return (PageReport) super.getReport(index);
    }

    /**
     * 获取指定位置的普通报表
     *
     * @param index 位置
     * @return 报表
     */
    public PageECReport getPageElementCaseReport(int index) {
        // The superclass getElementCaseReport result is cast, so it must be a PageECReport at that
        // index.
        return (PageECReport) super.getElementCaseReport(index);
    }

    /**
     * 获取普通对象的索引
     *
     * @param report 普通对象
     * @return 索引
     */
    public int getReportIndex(PageReport report) {
        return super.getReportIndex(report);
    }

    /**
     * 设置指定位置的普通对象
     *
     * @param index  位置
     * @param report 普通对象
     */
    public void setReport(int index, PageReport report) {
        super.setReport(index, report);
    }

    /**
     * 设置指定位置的普通对象
     *
     * @param index  位置
     * @param name   报表名
     * @param report 普通对象
     */
    public void setReport(int index, String name, PageReport report) {
        super.setReport(index, name, report);
    }

    public String openTag() {
        return XML_TAG;
    }

    public void mainContentWriteXML(XMLPrintWriter writer) {
        // The common form is used so that reading the output back yields page worksheets for
        // element-case reports.
        writeCommonXML(writer);
    }

    public void readStream(InputStream stream) throws Exception {
        XMLableReader reader = XMLReadHelper.createXMLableReader(stream, "UTF-8");
        String nodeName = reader.getTagName();
        // The older WorkBook root name is also accepted silently; any other root is only logged,
        // and reading still goes ahead.
        if (!XML_TAG.equals(nodeName) && !"WorkBook".equals(nodeName)) {
            FRContext.getLogger().info("nodeName[" + nodeName + "] does not match as " + XML_TAG + ", might not read success");
        }
        try {
            // The reader is closed in finally even when parsing throws.
            reader.readXMLObject(this);
        } finally {
            reader.close();
        }
    }

}
