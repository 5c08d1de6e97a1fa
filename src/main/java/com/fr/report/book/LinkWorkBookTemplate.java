/*
 * Stands in for a template stored at a path: only the path is written to and read from XML, and
 * the real TemplateWorkBook is loaded the first time any delegating method runs. Queries and the
 * execute variants are forwarded to that loaded template, while the mutating methods throw
 * UnsupportedOperationException. If loading fails, the error is logged and an empty WorkBook is
 * cached in its place, so later calls use it without retrying the load.
 */
package com.fr.report.book;

import com.fr.base.FRContext;
import com.fr.base.Parameter;
import com.fr.base.StringUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableData;
import com.fr.report.ECReport;
import com.fr.report.Report;
import com.fr.report.ReportWebAttr;
import com.fr.report.TemplateReport;
import com.fr.report.WorkSheet;
import com.fr.report.io.ReportExportAttr;
import com.fr.report.io.TemplateWorkBookIO;
import com.fr.report.parameter.ReportParameterAttr;

import java.util.Iterator;
import java.util.Map;

/**
 * 关联模板
 */
public class LinkWorkBookTemplate implements TemplateWorkBook {
    private String tplPath;

    /**
     * Cache for the loaded template; transient, so Java serialization leaves it out and it is
     * reloaded from tplPath on first use.
     */
    private transient TemplateWorkBook realTemplate;

    public String getTemplatePath(){
        return this.tplPath;
    }

    public void setTemplatePath(String tplPath){
        // realTemplate is left as it is, so a new path only takes effect if no template has been
        // loaded yet.
        this.tplPath = tplPath;
    }

    private TemplateWorkBook createWorkBookTemplate() {
        if (this.realTemplate == null) {
            try {
                // The template is read through the current environment, so the same path can give
                // different templates in different environments.
                this.realTemplate = TemplateWorkBookIO.readTemplateWorkBook(FRContext.getCurrentEnv(), this.tplPath);
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
                // The fallback is cached like a real template, so every later delegate answers
                // from an empty WorkBook.
                this.realTemplate = new WorkBook();
            }
        }
        return this.realTemplate;
    }

    public PageWorkBook execute(Map parameters) {
        // Each execute variant triggers loading first, so the first call also pays for reading the
        // template.
        return createWorkBookTemplate().execute(parameters);
    }

    public WriteWorkBook execute4Write(Map parameters) {
        return createWorkBookTemplate().execute4Write(parameters);
    }

    public FormWorkBook execute4Form(Map parameters) {
        return createWorkBookTemplate().execute4Form(parameters);
    }

    public AnalyWorkBook execute4Analysis(Map parameters) {
        return createWorkBookTemplate().execute4Analysis(parameters);
    }

    public AnalyWorkBook execute4Edit(Map parameters) {
        return createWorkBookTemplate().execute4Edit(parameters);
    }

    public Parameter[] getParameters() {
        return createWorkBookTemplate().getParameters();
    }

    public void readXML(XMLableReader reader) {
        // Only a Path child is read; any other child tag is ignored.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("Path".equals(tagName)) {
                setTemplatePath(reader.getElementValue());
            } 
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // A blank or null path writes nothing, so reading that output back leaves tplPath null.
        if (StringUtils.isNotBlank(tplPath)) {
            writer.startTAG("Path").textNode(tplPath).end();
        }
    }


    public void clearAllTableData() {
        // Table data belongs to the linked template, so it cannot be changed through this object.
        throw new UnsupportedOperationException();
    }

    public ReportParameterAttr getReportParameterAttr() {
        return createWorkBookTemplate().getReportParameterAttr();
    }

    public ReportWebAttr getReportWebAttr() {
        return createWorkBookTemplate().getReportWebAttr();
    }

    public TableData getTableData(String tableDataName) {
        return createWorkBookTemplate().getTableData(tableDataName);
    }

    public Iterator getTableDataNameIterator() {
        return createWorkBookTemplate().getTableDataNameIterator();
    }

    public void putTableData(String tableDataName, TableData df) {
        throw new UnsupportedOperationException();
    }

    public void removeTableData(String tableDataName) {
        throw new UnsupportedOperationException();
    }

    public boolean renameTableData(String oldName, String newName) {
        throw new UnsupportedOperationException();
    }


    public void setReportParameterAttr(ReportParameterAttr attr) {
        throw new UnsupportedOperationException();
    }

    public void setReportWebAttr(ReportWebAttr attr) {
        throw new UnsupportedOperationException();
    }

    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the copy shares tplPath and any template
        // already loaded.
        return super.clone();
    }

    public void addReport(TemplateReport report) {
        throw new UnsupportedOperationException();
    }

    public void addReport(String reportName, TemplateReport report) {
        throw new UnsupportedOperationException();
    }

    public Report getReport(int index) {
        // Report lookups go to the loaded template; an index outside its range is handled there.
        return createWorkBookTemplate().getReport(index);
    }

    public ECReport getElementCaseReport(int index) {
        return createWorkBookTemplate().getElementCaseReport(index);
    }

    public WorkSheet getTemplateElementCaseReport(int index) {
        return createWorkBookTemplate().getTemplateElementCaseReport(index);
    }

    public boolean isElementCaseBook() {
        return createWorkBookTemplate().isElementCaseBook();
    }

    public int getReportCount() {
        return createWorkBookTemplate().getReportCount();
    }

    public int getReportIndex(TemplateReport report) {
        return createWorkBookTemplate().getReportIndex(report);
    }

    public String getReportName(int index) {
        return createWorkBookTemplate().getReportName(index);
    }

    public void removeReport(String reportName) {
        throw new UnsupportedOperationException();
    }

    public void removeReport(int index) {
        throw new UnsupportedOperationException();
    }

    public void removeReports() {
        throw new UnsupportedOperationException();
    }

    public void setReport(int index, TemplateReport report) {
        throw new UnsupportedOperationException();
    }

    public void setReport(int index, String reportName, TemplateReport report) {
        throw new UnsupportedOperationException();
    }

    public void setReportName(int index, String reportName) {
        throw new UnsupportedOperationException();
    }

    public ReportExportAttr getReportExportAttr() {
        return createWorkBookTemplate().getReportExportAttr();
    }

    public void setReportExportAttr(ReportExportAttr reportExportAttr) {
        throw new UnsupportedOperationException();
    }

    public TemplateReport getTemplateReport(int index) {
        return createWorkBookTemplate().getTemplateReport(index);
    }

    public void apply4Parameters(Map parameterMap) {
        // Unlike the other mutators, this one is forwarded and changes the cached template.
        createWorkBookTemplate().apply4Parameters(parameterMap);
    }

}
