package com.fr.chart.plot;

import com.fr.chart.plot.axis.Axis;

/**
 * Stand-in for the stock plot, drawn as plain columns of its data.
 */
public class StockPlot extends Plot {

    private static final long serialVersionUID = 1L;

    public StockPlot() {
        super(true);
        setSecondAxis(new Axis());
    }
}
