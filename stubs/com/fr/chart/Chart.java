package com.fr.chart;

import com.fr.chart.attr.TextAttr;
import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.legendglyph.LegendGlyph;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;
import com.fr.chart.chartglyph.plotglyph.datasheetglyph.DataSheetGlyph;
import com.fr.chart.chartglyph.titleglyph.TitleGlyph;
import com.fr.chart.plot.Plot;

import java.awt.Color;
import java.io.Serializable;

/**
 * Stand-in for the chart model: a plot and a title; it builds the chart glyph (plot, legend,
 * data sheet and title glyphs) of the data it is given.
 */
public class Chart implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private Plot plot;
    private String title;
    private TextAttr titleTextAttr = new TextAttr();

    public Chart(Plot plot) {
        this.plot = plot;
    }

    public Plot getPlot() {
        return plot;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the glyph of the chart drawn from the data
     */
    public ChartGlyph createGlyph(NormalChartData data) {
        ChartGlyph glyph = new ChartGlyph();
        glyph.setBackground(Color.WHITE);
        PlotGlyph plotGlyph = plot.createPlotGlyph(data);
        glyph.setPlotGlyph(plotGlyph);
        if (plot.getLegend() != null && plot.getLegend().isLegendVisible()) {
            glyph.setLegendGlyph(new LegendGlyph(plot.getLegend(), plotGlyph));
        }
        if (plot.getDataSheet() != null && plot.getDataSheet().isVisible()) {
            DataSheetGlyph sheet = new DataSheetGlyph();
            sheet.setDataWithoutLegendItems(plotGlyph);
            glyph.setDataSheetGlyph(sheet);
        }
        if (title != null) {
            glyph.setTitleGlyph(new TitleGlyph(title, titleTextAttr));
        }
        return glyph;
    }

    public Object clone() throws CloneNotSupportedException {
        Chart c = (Chart)super.clone();
        c.plot = (Plot)plot.clone();
        c.titleTextAttr = (TextAttr)titleTextAttr.clone();
        return c;
    }
}
