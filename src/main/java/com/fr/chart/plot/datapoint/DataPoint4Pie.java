package com.fr.chart.plot.datapoint;

/**
 * A slice of a pie: its shape is the slice's Arc2D (or, in a bar of pie, the bar's rectangle).
 */
public class DataPoint4Pie extends DataPoint {

    private static final long serialVersionUID = 1L;

    /**
     * Adds nothing but the type, which marks the point as a pie slice.
     */
    public DataPoint4Pie(Object category, Object series, double value) {
        super(category, series, value);
    }
}
