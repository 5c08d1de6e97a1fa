package com.fr.chart.plot;

/**
 * Stand-in for the 2D column/bar plot: columns, or bars when horizontal.
 */
public class Bar2DPlot extends Plot {

    private static final long serialVersionUID = 1L;

    public Bar2DPlot() {
        super(true);
    }
}
