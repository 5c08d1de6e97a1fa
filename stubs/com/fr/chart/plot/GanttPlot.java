package com.fr.chart.plot;

/**
 * Stand-in for the Gantt plot, drawn as plain columns of its data.
 */
public class GanttPlot extends Plot {

    private static final long serialVersionUID = 1L;

    public GanttPlot() {
        super(true);
    }
}
