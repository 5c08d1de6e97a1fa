package com.fr.chart.plot;

/**
 * Stand-in for the 3D area plot, drawn flat like the 2D one.
 */
public class Area3DPlot extends AreaPlot {

    private static final long serialVersionUID = 1L;
}
