package com.fr.chart.plot;

/**
 * Stand-in for the map plot, drawn as plain columns of its data.
 */
public class MapPlot extends Plot {

    private static final long serialVersionUID = 1L;

    public MapPlot() {
        super(true);
    }
}
