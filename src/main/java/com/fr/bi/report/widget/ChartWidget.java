/*
 * Chart widget: on top of the base parsing it reads a chart definition, and when the base class
 * asks for a block it returns a chart block. The block type depends on whether the setting has ABC
 * data; otherwise a BIPolyGEChartBlock builds its own data table from the package and filters
 * saved by createWorkBook. A chart template picked by the definition's content and type is cloned
 * and set up with no title, a number format for hover tips, a click script and a marker condition.
 * It is then bound to the table data through a definition chosen by the number of summary fields,
 * and the generated title ends with the localized text for the Chart key.
 */
package com.fr.bi.report.widget;

import com.fr.base.BrowserI18N;
import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.core.ComparatorUtils;
import org.json.JSONObject;
import com.fr.base.js.JavaScriptImpl;
import com.fr.base.js.NameJavaScriptGroup;
import com.fr.bi.data.BIDataSumaryColumn;
import com.fr.bi.report.poly.BIPolyGEChartBlock;
import com.fr.chart.Chart;
import com.fr.chart.base.ChartFactory;
import com.fr.chart.chartdata.datatype.ChartSummaryColumn;
import com.fr.chart.chartdata.datatype.TopDefinition;
import com.fr.chart.chartdata.datatype.tabledata.MoreNameCDDefinition;
import com.fr.chart.chartdata.datatype.tabledata.OneValueCDDefinition;
import com.fr.chart.condition.AttrMarkerType;
import com.fr.chart.marker.Marker;
import com.fr.chart.plot.CustomPlot;
import com.fr.data.TableData;
import com.fr.data.util.function.SumFunction;
import com.fr.report.adhoc.core.ADHOCChart;
import com.fr.report.poly.PolyChartBlock;
import com.fr.report.poly.TemplateBlock;
import com.fr.startchart.ChartCollection;
import com.fr.web.core.service.EmbResourceService;

import java.text.DecimalFormat;

public class ChartWidget extends BIAbstractWidget {
    private ADHOCChart chartDefine;

    public void parseJSON(JSONObject jo) throws Exception {
        super.parseJSON(jo);

        // createBIBlock reads this definition, so the chart key is needed before a workbook is
        // built.
        if (jo.has("chart")) {
            chartDefine = new ADHOCChart();
            chartDefine.parseJSON(jo.getJSONObject("chart"));
        }
    }

    public JSONObject createJSON() throws Exception {
        return null;
    }


    protected TemplateBlock createBIBlock(TableData tabledata) {
        PolyChartBlock templateblock = null;
        if (data.hasABC()) {
            templateblock = new PolyChartBlock();
        } else {
            templateblock = new BIPolyGEChartBlock();
            ((BIPolyGEChartBlock) templateblock).createDataTable(tabledataPackage, data, filter);
        }

        // Chart templates for the definition's content; the chart type is an index into this
        // array, and the entry is cloned so the changes below touch only the copy, not the array's
        // entry.
        Chart[] cs = ChartFactory.getChartTypes(chartDefine.getChartContent());
        try {
            Chart chart = (Chart) cs[chartDefine.getChartType()].clone();
            chart.setTitle(null);
            // Hover tips show values with grouping and two decimals, e.g. 1234.5 as 1,234.50.
            chart.getPlot().getHotTooltipStyle().setFormat(new DecimalFormat("#,##0.00"));
            chart.getPlot().setHotHyperLink(createChartHyperLink());
            dealABCChart(chart);
            ChartCollection collection = new ChartCollection(chart);
            collection.setFilterDefinition(createChartDefinition(tabledata));
            templateblock.setChartCollection(collection);
        } catch (CloneNotSupportedException e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }

        return templateblock;
    }

    /**
     * Only custom plots are changed: condition attribute 1 of the plot gets a null marker type for
     * its data series.
     */
    private void dealABCChart(Chart chart){
        if(chart.getPlot() instanceof CustomPlot){
            ((CustomPlot) chart.getPlot()).getConditionCollection().getConditionAttr(1).
                    addDataSeriesCondition(new AttrMarkerType(Marker.NullMarker));
        }
    }

    /**
     * Builds the click script: the category, series and value of the clicked point are passed as
     * parameters to a function on the parent window.
     */
    private NameJavaScriptGroup createChartHyperLink() {
        JavaScriptImpl cj = new JavaScriptImpl();
        Parameter[] ps = new Parameter[3];
        ps[0] = new Parameter("cate", new Formula("Category"));
        ps[1] = new Parameter("series", new Formula("Series"));
        ps[2] = new Parameter("value", new Formula("Value"));
        cj.setParameters(ps);
        cj.setContent("parent.window.FR.BI.__setChartKey(cate, series, value)");

        return new NameJavaScriptGroup(cj);
    }

    /**
     * One summary field gives a single-value definition with an optional series; zero or several
     * give a multi-name definition with one summary column per field.
     */
    private TopDefinition createChartDefinition(TableData data) {
        if (getSumaryFields().length == 1) {
            return createChartOneValueDefinition(data);
        } else {
            return createChartMoreValueDefinition(data);
        }
    }

    private TopDefinition createChartMoreValueDefinition(TableData data) {
        MoreNameCDDefinition cddefinition = new MoreNameCDDefinition();
        cddefinition.setTableData(data);

        BIDataSumaryColumn[] summaryfields = getSumaryFields();
        int len = summaryfields.length;
        // With no summary fields no summary columns are set.
        if (len > 0) {
            ChartSummaryColumn[] columns = new ChartSummaryColumn[len];
            for (int i = 0; i < len; i++) {
                // Each field's name serves as both the column name and the display name, with the
                // field's own function.
                columns[i] = new ChartSummaryColumn(summaryfields[i].getFieldName(), summaryfields[i].getFieldName(), summaryfields[i].getFunction());
            }
            cddefinition.setChartSummaryColumn(columns);
        }

        // Only the first row field becomes the category; further row fields are not used by the
        // chart.
        if (getRowFields().length > 0) {
            cddefinition.setCategoryName(getRowFields()[0].getFieldName());
        }

        return cddefinition;
    }

    private TopDefinition createChartOneValueDefinition(TableData data) {
        OneValueCDDefinition oneValueCDDefinition = new OneValueCDDefinition();
        oneValueCDDefinition.setTableData(data);
        oneValueCDDefinition.setValueColumnName(getSumaryFields()[0].getFieldName());
        // For a count summary the chart sums the values in the column; every other function is
        // passed through as it is.
        if (ComparatorUtils.equals(getSumaryFields()[0].getFunctionName(), "count")) {
            oneValueCDDefinition.setDataFunction(new SumFunction());
        } else {
            oneValueCDDefinition.setDataFunction(getSumaryFields()[0].getFunction());
        }

        if (getRowFields().length > 0) {
            oneValueCDDefinition.setCategoryName(getRowFields()[0].getFieldName());
        }

        // The first column field, if any, splits the values into series.
        if (getColumnFields().length > 0) {
            oneValueCDDefinition.setSeriesColumnName(getColumnFields()[0].getFieldName());
        }

        return oneValueCDDefinition;
    }

    /**
     * Appends the text for the Chart key, localized with the last locale recorded by the resource
     * service, to the generated title.
     */
    protected void createWidgetTitleEnd(StringBuffer titlestr){
        titlestr.append(BrowserI18N.getLocText("Chart", EmbResourceService.lastLocale));
    }

}
