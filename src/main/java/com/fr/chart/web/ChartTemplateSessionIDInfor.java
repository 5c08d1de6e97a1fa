package com.fr.chart.web;

import com.fr.chart.base.EChartPaintUtils;
import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.data.TableDataSource;
import com.fr.report.ResultReport;
import com.fr.report.book.FineBook;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.book.TemplateWorkBook;
import com.fr.script.Calculator;
import com.fr.startchart.ChartPainter;
import com.fr.startchart.ChartTemplate;
import com.fr.util.Utils;
import com.fr.web.RepositoryDeal;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.ShowWorkBookPolicy;
import org.json.JSONObject;

import java.util.Map;

/**
 * The session of a chart template shown in the browser: the template and the parameters it was
 * opened with (chartWidth and chartHeight give its size; cate, series and value its data, see
 * ChartWriteHtmlAction). Once the session has its id, its painter and each chart's drawing
 * attributes are kept in ChartWebSource, until the session is released. It has no report book.
 */
public class ChartTemplateSessionIDInfor extends SessionIDInfor {

    /**
     * Used when chartWidth or chartHeight is missing or not above zero.
     */
    public static final int DEFAULT_WIDTH = 400;
    public static final int DEFAULT_HEIGHT = 300;
    private static final int RESOLUTION = 96;

    private ChartTemplate chartTemplate;

    public ChartTemplateSessionIDInfor(String remoteAddress, ChartTemplate chartTemplate, Map parameterMap) {
        this.remoteAddress = remoteAddress;
        this.chartTemplate = chartTemplate;
        this.parameterMap4Execute = parameterMap;
    }

    public ChartTemplate getChartWorkBook() {
        return chartTemplate;
    }

    /**
     * Takes the id, then keeps the painter of the template's charts (without data yet) and the
     * drawing attributes of each chart under it.
     */
    public void setSessionID(String sessionID) {
        // The id must be set first, because the chart sources below are filed under it.
        super.setSessionID(sessionID);
        // "0" or "-5" gives 400; "500" gives 500.
        int width = size("chartWidth", DEFAULT_WIDTH), height = size("chartHeight", DEFAULT_HEIGHT);
        // No categories, series or values: this painter carries only the layout, not the charts'
        // data.
        NormalChartData empty = new NormalChartData(new Object[0], new Object[0], new Object[0][0]);
        ChartPainter painter = chartTemplate.getChartCollection().createChartPainterWithChartData(empty,
                Calculator.createCalculator(), width, height);
        // The painter is filed under its own id within the session.
        ChartWebSource.putChartSource(sessionID, painter.getID(), painter);
        RepositoryDeal repository = new RepositoryDeal(null, this, RESOLUTION);
        for (int i = 0; i < painter.getGlyphCount(); i++) {
            // Each chart's attributes are filed under the painter id plus "__index__" and its
            // index, e.g. "<id>__index__0" for the first chart.
            ChartWebSource.putChartSource(sessionID, painter.getID() + "__index__" + i, EChartPaintUtils.chartGlyph2JSMap(
                    (ChartGlyph)painter.getGlyph(i), painter.getWidgetDependenced(), width, height, repository));
        }
    }

    private int size(String name, int defaultSize) {
        Number n = Utils.objectToNumber(getParameterValue(name), true);
        // Non-positive sizes are replaced as well, so every chart gets a drawable area.
        return n == null || n.intValue() <= 0 ? defaultSize : n.intValue();
    }

    /**
     * Drops the session's charts from ChartWebSource.
     */
    public void release() {
        // Drops what setSessionID stored; without this the charts stay in ChartWebSource.
        ChartWebSource.clear(getSessionID());
    }

    /**
     * A chart template has no report book behind it, so each report accessor below gives null, 0
     * or an empty string.
     */
    public TableDataSource getTableDataSource() {
        return null;
    }

    public TemplateWorkBook getWorkBookDefine() {
        return null;
    }

    public ResultWorkBook getWorkBook2Show() {
        return null;
    }

    public FineBook getContextBook() {
        return null;
    }

    public String getCssLinks(Map params) {
        return "";
    }

    public String getJsLinks(Map params) {
        return "";
    }

    public ShowWorkBookPolicy getPolicy() {
        return null;
    }

    public ResultReport getReport2Show(int index) {
        return null;
    }

    public int getReportCount() {
        return 0;
    }

    public String getReportName(int index) {
        return null;
    }

    /**
     * A chart template takes no configuration from the client.
     */
    public void parseJSON(JSONObject jo) throws Exception {
    }

    /**
     * Template variables always resolve to null here.
     */
    protected Object resolveVariable(Object var, Calculator ca) {
        return null;
    }
}
