package com.fr.chart.plot;

/**
 * Stand-in for the 3D column/bar plot, drawn flat like the 2D one.
 */
public class Bar3DPlot extends Bar2DPlot {

    private static final long serialVersionUID = 1L;
    private boolean horizontalDrawBar;

    public void setHorizontalDrawBar(boolean horizontalDrawBar) {
        this.horizontalDrawBar = horizontalDrawBar;
    }

    public boolean isHorizontalDrawBar() {
        return horizontalDrawBar;
    }
}
