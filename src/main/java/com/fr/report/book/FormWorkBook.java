package com.fr.report.book;

import com.fr.report.FormECReport;

/**
 * Typed view of a result workbook holding FormECReport sheets.
 */
public interface FormWorkBook extends ResultWorkBook {
    //  添加一个重新布局的表单报表对象
    void addReport(FormECReport report);

    //  添加一个重新布局的表单报表对象
    void addReport(String reportName, FormECReport report);

    /**
     * 设置指定位置的重新布局的表单报表对象
     *
     * @param index  位置
     * @param report 重新布局的表单报表对象
     */
    void setReport(int index, FormECReport report);

    /**
     * 设置指定位置的重新布局的表单报表对象
     *
     * @param index  位置
     * @param name   报表名
     * @param report 重新布局的表单报表对象
     */
    void setReport(int index, String name, FormECReport report);

    // 获取指定位置的FormReport报表
    FormECReport getFormReport(int index);

    /**
     * Narrows the lookup to FormECReport arguments.
     */
    int getReportIndex(FormECReport report);
}
