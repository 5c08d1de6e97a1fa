package com.fr.chart.plot;

/**
 * Stand-in for the 3D pie plot, drawn flat like the plain pie.
 */
public class Pie3DPlot extends PiePlot {

    private static final long serialVersionUID = 1L;
}
