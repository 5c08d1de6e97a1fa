package com.fr.chart.plot;

import com.fr.chart.chartglyph.plotglyph.LinePlotGlyph;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;

/**
 * Stand-in for the XY scatter plot, drawn as points (and lines) across the categories.
 */
public class XYScatterPlot extends Plot {

    private static final long serialVersionUID = 1L;

    public XYScatterPlot() {
        super(true);
    }

    protected PlotGlyph createPlotGlyph() {
        return new LinePlotGlyph(false);
    }
}
