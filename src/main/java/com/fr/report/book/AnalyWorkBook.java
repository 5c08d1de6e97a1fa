package com.fr.report.book;

import com.fr.report.AnalyReport;

/**
 * Typed view of a result workbook holding AnalyReport sheets.
 */
public interface AnalyWorkBook extends ResultWorkBook {
    //  添加一个分析报表对象
    void addReport(AnalyReport report);

    //  添加一个分析报表对象
    void addReport(String reportName, AnalyReport report);

    /**
     * 设置指定位置的分析报表对象
     *
     * @param index  位置
     * @param report 分析报表对象
     */
    void setReport(int index, AnalyReport report);

    /**
     * 设置指定位置的分析报表对象
     *
     * @param index  位置
     * @param name   报表名
     * @param report 分析报表对象
     */
    void setReport(int index, String name, AnalyReport report);

    // 获取指定位置的AnalyReport报表
    AnalyReport getAnalyReport(int index);

    /**
     * Narrows the lookup to AnalyReport arguments.
     */
    int getReportIndex(AnalyReport report);
}
