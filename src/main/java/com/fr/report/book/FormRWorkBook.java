package com.fr.report.book;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.FormECReport;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Form result workbook; it holds reports in memory only, and export and the XML stream methods all
 * throw.
 */
public class FormRWorkBook extends AbstractResWorkBook implements FormWorkBook, WriteWorkBook {

    /**
     * Constructor
     */
    public FormRWorkBook() {
        // With no parameters, the map stays null until a read fills it.
        super(null);
    }

    public FormRWorkBook(Map _executeParamMap) {
        super(_executeParamMap);
    }

    /*
     * 构建具有一个Report实例的WorkBook对象
     */
    public FormRWorkBook(FormECReport report) {
        // Delegates with a null map, so getExecuteParameters returns null.
        this(report, null);
    }

    /*
     * 构建具有一个Report实例的WorkBook对象
     */
    public FormRWorkBook(FormECReport report, Map _executeParamMap) {
        super(report, _executeParamMap);
    }

    /**
     * 添加一个重新布局的form报表对象
     *
     * @param report the form added
     */
    public void addReport(FormECReport report) {
        super.addReport(report);
    }

    /**
     * 添加一个prwsheet报表对象
     *
     * @param report the prwsheet added
     */
    public void addReport(String reportName, FormECReport report) {
        super.addReport(reportName, report);
    }

    /**
     * 获取指定位置的prwsheet报表
     *
     * @param index 位置
     * @return prwsheet报表
     */
    public FormECReport getFormReport(int index) {
        return (FormECReport) super.getReport(index);
    }

    /**
     * 获取prwsheet对象的索引
     *
     * @param report prwsheet对象
     * @return 索引
     */
    public int getReportIndex(FormECReport report) {
        return super.getReportIndex(report);
    }

    /**
     * 设置指定位置的prwsheet对象
     *
     * @param index  位置
     * @param report prwsheet对象
     */
    public void setReport(int index, FormECReport report) {
        super.setReport(index, report);
    }

    /**
     * 设置指定位置的prwsheet对象
     *
     * @param index  位置
     * @param name   报表名
     * @param report prwsheet对象
     */
    public void setReport(int index, String name, FormECReport report) {
        super.setReport(index, name, report);
    }

    /**
     * 重写父类方法.
     *
     * @return 是否是格子报表的结果sheet
     */
    public boolean isElementCaseBook() {
        // 为真
        return true;
    }

    public boolean export(OutputStream outputStream){
        // Forms cannot be exported or streamed; callers must check the workbook kind before
        // calling these methods.
        throw new UnsupportedOperationException();
    }

    public String openTag() {
        throw new UnsupportedOperationException();
    }

    public void mainContentWriteXML(XMLPrintWriter writer) {
        throw new UnsupportedOperationException();
    }

    public void readStream(InputStream stream) throws Exception {
        throw new UnsupportedOperationException();
    }
}
