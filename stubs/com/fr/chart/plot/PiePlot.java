package com.fr.chart.plot;

import com.fr.chart.chartglyph.plotglyph.CompositePiePlotGlyph;
import com.fr.chart.chartglyph.plotglyph.PiePlotGlyph;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;

/**
 * Stand-in for the pie plot: a pie per category, a slice per series. Sub-type 1 is the plain
 * pie, 2 the pie of pie and 3 the bar of pie, whose small slices go to a second, small chart.
 */
public class PiePlot extends Plot {

    private static final long serialVersionUID = 1L;
    private int subType = 1;

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getSubType() {
        return subType;
    }

    protected PlotGlyph createPlotGlyph() {
        if (subType == 2 || subType == 3) {
            CompositePiePlotGlyph glyph = new CompositePiePlotGlyph();
            glyph.setSubType(subType);
            return glyph;
        }
        return new PiePlotGlyph();
    }
}
