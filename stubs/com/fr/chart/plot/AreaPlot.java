package com.fr.chart.plot;

import com.fr.chart.chartglyph.plotglyph.LinePlotGlyph;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;

/**
 * Stand-in for the area plot: lines with the area under them filled.
 */
public class AreaPlot extends Plot {

    private static final long serialVersionUID = 1L;

    public AreaPlot() {
        super(true);
    }

    protected PlotGlyph createPlotGlyph() {
        return new LinePlotGlyph(true);
    }
}
