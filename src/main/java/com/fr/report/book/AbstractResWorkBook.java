/*
 * Holds the reports produced by running a template, together with the parameter map used for that
 * run, and stores both as XML. Reports are appended at the end of the book through the superclass.
 * generateReportPageSet asks each report for its page set and joins them into one chain. writeXML
 * and writeCommonXML each write the superclass content and then an ExecuteParamMap element, and
 * readXML rebuilds the map from that element's KV children. clone rebuilds the map for the copy
 * instead of reusing the same map field value.
 */
package com.fr.report.book;

import com.fr.base.FCloneable;
import com.fr.base.core.KV;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.report.PageRWorkSheet;
import com.fr.report.Report;
import com.fr.report.ResultECReport;
import com.fr.report.ResultReport;
import com.fr.report.page.PageSet;
import com.fr.report.page.PageSetChain;
import com.fr.report.page.PaperSetting;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstractResWorkBook extends AbstractFineBook implements ResultWorkBook {
    /**
     * Parameters given at construction; may be null. While null, no ExecuteParamMap element is
     * written, and readXML creates a HashMap the first time it meets that element.
     */
    private Map executeParamMap;
    /**
     * 是否累计页码
     */
    private boolean cumulatePageNumber = true;


    /**
     * Constructor
     */
    protected AbstractResWorkBook(Map _executeParamMap) {
        this.executeParamMap = _executeParamMap;
    }


    /*
     * 构建具有一个Report实例的WorkBook对象
     */
    protected AbstractResWorkBook(ResultReport report, Map _executeParamMap) {
        addReport(report);
        this.executeParamMap = _executeParamMap;
    }


    /**
     * 是否累计页码
     */
    public void setCumulatePageNumber(boolean cumulatePageNumber) {
        this.cumulatePageNumber = cumulatePageNumber;
    }


    /**
     * 添加一个报表对象
     *
     * @param report the report added
     */
    protected void addReport(ResultReport report) {
        // A null name leaves naming to the superclass overload.
        super.addReport(null, report);
    }

    /**
     * 添加一个报表对象
     *
     * @param report the report added
     */
    protected void addReport(String reportName, ResultReport report) {
        // Inserting at index getReportCount() appends after the existing reports; with two reports
        // already present, the new one lands at index 2.
        super.addReport(getReportCount(), reportName, report);
    }

    /**
     * 获取指定位置的报表
     *
     * @param index 位置
     * @return 报表
     */
    public ResultReport getResultReport(int index) {
        return (ResultReport) super.getReport(index);
    }

    /**
     * 设置报表所属的结果工作簿
     */
    protected void setWorkBook(Report report, FineBook book) {
        ((ResultReport) report).setResultWorkBook((ResultWorkBook) book);
    }

    /**
     * 报表集pageset链表的支持
     *
     * @return 返回报表集列表
     */
    public PageSetChain generateReportPageSet(List tmplSettings) {
        PageSet[] pagesetArray = new PageSet[this.getReportCount()];
        for (int i = 0; i < pagesetArray.length; i++) {
            // tmplSettings is indexed in step with the reports, so a non-null list needs at least
            // getReportCount() PaperSetting entries (for three reports, entries 0, 1 and 2 go to
            // reports 0, 1 and 2). A null list passes null to every report.
            pagesetArray[i] = getResultReport(i).generateReportPageSet((tmplSettings == null) ? null : (PaperSetting) tmplSettings.get(i));
        }
        // cumulatePageNumber is true unless setCumulatePageNumber(false) was called, and the chain
        // receives it as given.
        return new PageSetChain(pagesetArray, this.cumulatePageNumber);
    }


    /**
     * Keys are written through toString(), so non-String keys read back as Strings. An empty map
     * still writes an empty ExecuteParamMap element.
     */
    private void writeExecuteParamMapXML(XMLPrintWriter writer) {
        if(this.executeParamMap != null){
            writer.startTAG("ExecuteParamMap");
            Iterator iterator = this.executeParamMap.keySet().iterator();
            while (iterator.hasNext()){
                Object key = iterator.next();
                KV kv = new KV(key.toString(), this.executeParamMap.get(key));
                kv.writeXML(writer);
            }
            writer.end();
        }
    }

    /**
     * 读取xml文件.
     */
    public void readXML(XMLableReader reader) {
        // The superclass handles its own children first; this override adds handling only for the
        // ExecuteParamMap child.
        super.readXML(reader);
        // Called once per child node; each KV child of the ExecuteParamMap node adds one
        // key/value pair, and a repeated key overwrites the earlier value.
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if("ExecuteParamMap".equals(tagName)){
                if(executeParamMap == null){
                    executeParamMap = new HashMap(8);
                }
                reader.readXMLObject(new XMLReadable() {
                    public void readXML(XMLableReader reader) {
                        KV kv = new KV();
                        kv.readXML(reader);
                        // A KV that read no key is dropped instead of adding a null key.
                        if (kv.getKey() != null) {
                            executeParamMap.put(kv.getKey(), kv.getValue());
                        }
                    }
                });
            }
        }
    }


    /**
     * 写入xml文件.
     */
    public void writeXML(XMLPrintWriter writer) {
        super.writeXML(writer);
        // The map goes after the book content, so readXML meets it as one more child node of the
        // book.
        writeExecuteParamMapXML(writer);
    }

    /**
     * 写入common xml文件.
     */
    public void writeCommonXML(XMLPrintWriter writer) {
        // CommonReportWriter decides the class name written on each Report tag; the parameter map
        // then follows, as in writeXML.
        super.writeXML(writer, CommonReportWriter.INSTANCE);
        writeExecuteParamMapXML(writer);
    }

    public Object clone() throws CloneNotSupportedException {
        AbstractResWorkBook o = (AbstractResWorkBook) super.clone();
        if(this.executeParamMap != null){
            // An FCloneable map is copied through its own clone. Any other map is copied entry by
            // entry into a new HashMap, whose keys and values are the same objects as in the
            // source.
            if(this.executeParamMap instanceof FCloneable){
                o.executeParamMap = (Map) ((FCloneable)this.executeParamMap).clone();
            } else {
                o.executeParamMap = new HashMap();
                Iterator iterator = this.executeParamMap.keySet().iterator();
                while (iterator.hasNext()){
                    Object key = iterator.next();
                    o.executeParamMap.put(key, this.executeParamMap.get(key));
                }
            }
        }
        return o;
    }

    /**
     * Returns the stored map itself, not a copy, and may be null.
     */
    public Map getExecuteParameters(){
        return this.executeParamMap;
    }

    /**
     * Writes every element-case report with the PageRWorkSheet class name, whatever its runtime
     * class, so the output reads back as page worksheets; other reports (poly sheets) keep their
     * own class name.
     */
    private static class CommonReportWriter implements ReportWriter {
        private static CommonReportWriter INSTANCE = new CommonReportWriter();

        public void writeReport(
                XMLPrintWriter writer, Report report, String name) {
            ResultReport resultReport = (ResultReport) report;
            // Only ResultECReport instances are relabelled; for example, a report of another
            // result class is written under its own class name.
            writer.startTAG("Report").attr("class", !(report instanceof ResultECReport) ? report.getClass().getName() : PageRWorkSheet.class.getName()).attr("name", name);
            resultReport.writeCommonXML(writer);
            writer.end();
        }
    }
}
