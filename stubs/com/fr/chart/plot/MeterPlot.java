package com.fr.chart.plot;

/**
 * Stand-in for the meter plot, drawn as plain columns of its data.
 */
public class MeterPlot extends Plot {

    private static final long serialVersionUID = 1L;

    public MeterPlot() {
        super(true);
    }
}
