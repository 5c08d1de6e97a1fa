package com.fr.startchart;

import com.fr.chart.Chart;
import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.chart.chartdata.datatype.TopDefinition;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.data.TableDataException;
import com.fr.script.Calculator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart collection: the charts of one chart cell or block (one of them shown at
 * a time), and the painter of their glyphs for the data given.
 */
public class ChartCollection implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private List charts = new ArrayList();
    private String id = "";
    /** Where the data comes from; a saved template keeps its charts only. */
    private transient TopDefinition filterDefinition;

    public ChartCollection() {
    }

    public ChartCollection(Chart chart) {
        addChart(chart);
    }

    public void addChart(Chart chart) {
        charts.add(chart);
    }

    public int getChartCount() {
        return charts.size();
    }

    public Chart getChart(int index) {
        return (Chart)charts.get(index);
    }

    /**
     * @param id the id of the collection's painters; "" (a chart template's only collection)
     * by default
     */
    public void setID(String id) {
        this.id = id;
    }

    public void setFilterDefinition(TopDefinition filterDefinition) {
        this.filterDefinition = filterDefinition;
    }

    public TopDefinition getFilterDefinition() {
        return filterDefinition;
    }

    /**
     * @return a painter with a glyph of each chart drawn from the data, at the size
     */
    public ChartPainter createChartPainterWithChartData(NormalChartData data, Calculator calculator, int width, int height) {
        ChartGlyph[] glyphs = new ChartGlyph[charts.size()];
        for (int i = 0; i < glyphs.length; i++) {
            glyphs[i] = getChart(i).createGlyph(data);
        }
        return new ChartPainter(id, glyphs, width, height);
    }

    /**
     * @return the painter of the data of the filter definition
     */
    public ChartPainter createChartPainter(Calculator calculator, int width, int height) throws TableDataException {
        return createChartPainterWithChartData(filterDefinition.createChartData(calculator), calculator, width, height);
    }

    public Object clone() throws CloneNotSupportedException {
        ChartCollection cc = (ChartCollection)super.clone();
        cc.charts = new ArrayList();
        for (int i = 0; i < charts.size(); i++) {
            cc.charts.add(getChart(i).clone());
        }
        return cc;
    }
}
