/*
 * Contract for books of executed reports, implemented in this package by AbstractResWorkBook:
 * typed report access, one joined page-set chain, the parameters used to run the template, and the
 * common XML form.
 */
package com.fr.report.book;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.ResultReport;
import com.fr.report.page.PageSetChain;

import java.util.List;
import java.util.Map;

public interface ResultWorkBook extends FineBook {

    // 获取指定位置的结果报表
    ResultReport getResultReport(int index);

    /**
     * 报表集pageset链表
     *
     * @return 链表
     */
    PageSetChain generateReportPageSet(List tmplSettings);

    public Map getExecuteParameters();

    /**
     * Writes the common code.
     *
     * @param writer XMLWriter
     */
    public void writeCommonXML(XMLPrintWriter writer);

    /**
     * Controls whether the chain from generateReportPageSet continues page numbers across reports.
     */
    void setCumulatePageNumber(boolean cumulatePageNumber);
}
