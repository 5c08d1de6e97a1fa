package com.fr.chart.plot;

/**
 * Stand-in for the custom meter plot, drawn like the meter plot.
 */
public class MeterCustomPlot extends MeterPlot {

    private static final long serialVersionUID = 1L;
}
