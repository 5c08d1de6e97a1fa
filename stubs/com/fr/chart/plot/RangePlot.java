package com.fr.chart.plot;

/**
 * Stand-in for the range plot, drawn as plain columns of its data.
 */
public class RangePlot extends Plot {

    private static final long serialVersionUID = 1L;

    public RangePlot() {
        super(true);
    }
}
