package com.fr.web.core;

import org.json.JSONObject;
import com.fr.data.TableDataSource;
import com.fr.report.ResultReport;
import com.fr.report.book.FineBook;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.book.TemplateWorkBook;
import com.fr.report.page.PageSet;
import com.fr.script.Calculator;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/**
 * A session that shows a result workbook: the book executed from a template by a policy, or a
 * result workbook read as it is. It pages the book for printing.
 */
public class ReportSessionIDInfor extends SessionIDInfor implements ReportSession {
    private static final long serialVersionUID = 1L;

    private String bookPath;
    private TemplateWorkBook workBookDefine;
    private ShowWorkBookPolicy policy;
    /**
     * The template constructor first stores null here through the other constructor, then sets the
     * book the policy shows.
     */
    private ResultWorkBook book2Show;
    /**
     * Made on first use and dropped by release.
     */
    private PageSet printPreviewPageSet;
    private Point2D offset;
    private boolean printOver = false;

    /**
     * A session over a result workbook.
     */
    public ReportSessionIDInfor(String remoteAddress, String bookPath, Map parameterMap, ResultWorkBook book2Show) {
        this.remoteAddress = remoteAddress;
        this.bookPath = bookPath;
        // A null map becomes an empty one, so parameter lookups and the merge in
        // getParameterMap4Execute4Consisent never meet null.
        this.parameterMap4Execute = parameterMap == null ? new HashMap() : parameterMap;
        this.book2Show = book2Show;
        updateTime();
    }

    /**
     * A session over the book that policy shows of the template at bookPath, run with the parameters.
     */
    public ReportSessionIDInfor(String remoteAddress, String bookPath, Map parameterMap,
                                TemplateWorkBook workBookDefine, ShowWorkBookPolicy policy) {
        // The common setup runs first, so the policy below gets the normalised, non-null parameter
        // map.
        this(remoteAddress, bookPath, parameterMap, (ResultWorkBook) null);
        this.workBookDefine = workBookDefine;
        this.policy = policy;
        // With the path, every shown policy executes through LogUtils, which records the run.
        this.book2Show = policy.show(workBookDefine, bookPath, this.parameterMap4Execute);
    }

    public String getBookPath() {
        return bookPath;
    }

    /**
     * @return the parameters the shown book was executed with, and over them the session's own
     */
    public Map getParameterMap4Execute4Consisent() {
        // Session parameters are put last, so they win on a shared name: executed a=1 and session
        // a=2 give a=2.
        Map map = new HashMap();
        Map executed = book2Show.getExecuteParameters();
        if (executed != null) {
            map.putAll(executed);
        }
        map.putAll(parameterMap4Execute);
        return map;
    }

    /**
     * @return the pages of the shown book as they are printed, made once for the session
     */
    public synchronized PageSet getPrintPreviewPageSet4Traversing() {
        // Paged on the first call and kept until release; every call returns traverse4Export of
        // the same page set.
        if (printPreviewPageSet == null) {
            printPreviewPageSet = book2Show.generateReportPageSet(null);
        }
        return printPreviewPageSet.traverse4Export();
    }

    /**
     * The printer offset of the client, in millimetres.
     */
    public void setOffset(Point2D offset) {
        this.offset = offset;
    }

    public Point2D getOffset() {
        return offset;
    }

    public boolean isPrintOver() {
        return printOver;
    }

    public void setPrintOver(boolean printOver) {
        this.printOver = printOver;
    }

    /**
     * Frees only the print pages; the next print preview pages the book again.
     */
    public void release() {
        if (printPreviewPageSet != null) {
            printPreviewPageSet.release();
            printPreviewPageSet = null;
        }
    }

    public TableDataSource getTableDataSource() {
        return getContextBook();
    }

    public TemplateWorkBook getWorkBookDefine() {
        return workBookDefine;
    }

    public ResultWorkBook getWorkBook2Show() {
        return book2Show;
    }

    public FineBook getContextBook() {
        // The template when there is one, so report names and counts come from it rather than from
        // the result.
        return workBookDefine != null ? (FineBook) workBookDefine : book2Show;
    }

    public String getCssLinks(Map params) {
        return null;
    }

    public String getJsLinks(Map params) {
        return null;
    }

    public ShowWorkBookPolicy getPolicy() {
        return policy;
    }

    public ResultReport getReport2Show(int index) {
        return book2Show.getResultReport(index);
    }

    public int getReportCount() {
        return getContextBook().getReportCount();
    }

    public String getReportName(int index) {
        return getContextBook().getReportName(index);
    }

    /**
     * A shown result book takes no configuration from the client.
     */
    public void parseJSON(JSONObject jo) throws Exception {
        // Always throws, so this session can never be reconfigured by the client.
        throw new UnsupportedOperationException("A report session takes no configuration");
    }

    protected Object resolveVariable(Object var, Calculator ca) {
        // The books give no variables here, so the session's name space yields only its
        // parameters.
        return null;
    }
}
