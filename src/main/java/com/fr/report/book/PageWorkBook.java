package com.fr.report.book;

import com.fr.report.PageECReport;
import com.fr.report.PageReport;

/**
 * Typed view of a result workbook holding PageReport sheets.
 */
public interface PageWorkBook extends ResultWorkBook {
    //  添加一个普通报表对象
    void addReport(PageReport report);

    //  添加一个普通报表对象
    void addReport(String reportName, PageReport report);

    /**
     * 设置指定位置的普通报表对象
     *
     * @param index  位置
     * @param report 普通报表对象
     */
    void setReport(int index, PageReport report);

    /**
     * 设置指定位置的普通报表对象
     *
     * @param index  位置
     * @param name   报表名
     * @param report 普通报表对象
     */
    void setReport(int index, String name, PageReport report);

    // 获取指定位置的PageReport报表
    PageReport getPageReport(int index);

    // 获取指定位置的PageECReport报表
    PageECReport getPageElementCaseReport(int index);

    /**
     * Narrows the lookup to PageReport arguments.
     */
    int getReportIndex(PageReport report);

}
