package com.fr.chart;

import java.io.Serializable;

/**
 * Stand-in for the chart data sheet model (the table of the values under a plot): whether it
 * shows.
 */
public class DataSheet implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;
    private boolean visible = false;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
