package com.fr.chart.plot;

import com.fr.chart.chartglyph.plotglyph.LinePlotGlyph;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;

/**
 * Stand-in for the radar plot, drawn as lines across the categories (filled when set).
 */
public class RadarPlot extends Plot {

    private static final long serialVersionUID = 1L;
    private boolean isFilled;

    public RadarPlot() {
        super(true);
    }

    public void setIsFilled(boolean isFilled) {
        this.isFilled = isFilled;
    }

    public boolean isFilled() {
        return isFilled;
    }

    protected PlotGlyph createPlotGlyph() {
        return new LinePlotGlyph(isFilled);
    }
}
