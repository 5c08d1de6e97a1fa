package com.fr.chart.plot;

import com.fr.base.js.NameJavaScriptGroup;
import com.fr.chart.DataSheet;
import com.fr.chart.Legend;
import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;
import com.fr.chart.condition.AttrContents;
import com.fr.chart.condition.ConditionCollection;
import com.fr.chart.plot.axis.Axis;

import java.io.Serializable;

/**
 * Stand-in for the chart plot model: the settings of a plot kind (axes, legend, conditions,
 * tooltip, orientation, stacking), and the plain plot glyph it makes from the data it is given.
 * Plots with axes show columns by default.
 */
public class Plot implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private Axis xAxis;
    private Axis yAxis;
    private Axis secondAxis;
    private Legend legend = new Legend();
    private DataSheet dataSheet;
    private ConditionCollection conditionCollection = new ConditionCollection();
    private AttrContents hotTooltipStyle = new AttrContents();
    private NameJavaScriptGroup hotHyperLink;
    private boolean horizontal;
    private boolean stacked;
    private double seriesOverlapPercent = -0.25;

    public Plot() {
    }

    /**
     * @param axes whether the plot has an x and a y axis
     */
    protected Plot(boolean axes) {
        if (axes) {
            xAxis = new Axis();
            yAxis = new Axis();
        }
    }

    public Axis getxAxis() {
        return xAxis;
    }

    public Axis getyAxis() {
        return yAxis;
    }

    public Axis getSecondAxis() {
        return secondAxis;
    }

    protected void setSecondAxis(Axis secondAxis) {
        this.secondAxis = secondAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public DataSheet getDataSheet() {
        return dataSheet;
    }

    protected void setDataSheet(DataSheet dataSheet) {
        this.dataSheet = dataSheet;
    }

    public ConditionCollection getConditionCollection() {
        return conditionCollection;
    }

    public void setHotTooltipStyle(AttrContents hotTooltipStyle) {
        this.hotTooltipStyle = hotTooltipStyle;
    }

    public AttrContents getHotTooltipStyle() {
        return hotTooltipStyle;
    }

    /**
     * @param hotHyperLink the scripts run when a data point is clicked
     */
    public void setHotHyperLink(NameJavaScriptGroup hotHyperLink) {
        this.hotHyperLink = hotHyperLink;
    }

    public NameJavaScriptGroup getHotHyperLink() {
        return hotHyperLink;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean isStacked() {
        return stacked;
    }

    public void setStacked(boolean stacked) {
        this.stacked = stacked;
    }

    public double getSeriesOverlapPercent() {
        return seriesOverlapPercent;
    }

    public void setSeriesOverlapPercent(double seriesOverlapPercent) {
        this.seriesOverlapPercent = seriesOverlapPercent;
    }

    /**
     * @return a new, empty glyph of this kind
     */
    protected PlotGlyph createPlotGlyph() {
        return new PlotGlyph();
    }

    /**
     * @return the plot glyph of the data
     */
    public PlotGlyph createPlotGlyph(NormalChartData data) {
        PlotGlyph glyph = createPlotGlyph();
        glyph.setPlotData(this, data);
        return glyph;
    }

    public Object clone() throws CloneNotSupportedException {
        Plot p = (Plot)super.clone();
        p.xAxis = xAxis == null ? null : (Axis)xAxis.clone();
        p.yAxis = yAxis == null ? null : (Axis)yAxis.clone();
        p.secondAxis = secondAxis == null ? null : (Axis)secondAxis.clone();
        p.legend = legend == null ? null : (Legend)legend.clone();
        p.dataSheet = dataSheet == null ? null : (DataSheet)dataSheet.clone();
        p.conditionCollection = (ConditionCollection)conditionCollection.clone();
        p.hotTooltipStyle = (AttrContents)hotTooltipStyle.clone();
        return p;
    }
}
