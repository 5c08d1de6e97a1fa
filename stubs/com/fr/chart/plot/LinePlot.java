package com.fr.chart.plot;

import com.fr.chart.chartglyph.plotglyph.LinePlotGlyph;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;

/**
 * Stand-in for the line plot: one line per series across the categories.
 */
public class LinePlot extends Plot {

    private static final long serialVersionUID = 1L;

    public LinePlot() {
        super(true);
    }

    protected PlotGlyph createPlotGlyph() {
        return new LinePlotGlyph(false);
    }
}
