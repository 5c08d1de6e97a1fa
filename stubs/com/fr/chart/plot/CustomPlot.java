package com.fr.chart.plot;

import com.fr.chart.DataSheet;
import com.fr.chart.plot.axis.Axis;

/**
 * Stand-in for the combined (custom) plot: columns of its data, with a second value axis and a
 * data sheet (hidden until set visible).
 */
public class CustomPlot extends Plot {

    private static final long serialVersionUID = 1L;

    public CustomPlot() {
        super(true);
        setSecondAxis(new Axis());
        setDataSheet(new DataSheet());
    }
}
