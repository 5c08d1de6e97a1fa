package com.fr.chart.plot;

/**
 * Stand-in for the bubble plot, drawn as plain columns of its data.
 */
public class BubblePlot extends Plot {

    private static final long serialVersionUID = 1L;

    public BubblePlot() {
        super(true);
    }
}
