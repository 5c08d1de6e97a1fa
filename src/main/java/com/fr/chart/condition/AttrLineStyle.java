package com.fr.chart.condition;

import java.io.Serializable;

/**
 * The line style code of a series' line (0 is no line), as GraphHelper draws it.
 */
public class AttrLineStyle implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Non-zero by default, so a series is drawn with a line unless its style is set to 0.
     */
    private int lineStyle = 1;

    public AttrLineStyle() {
    }

    public AttrLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }

    public int getLineStyle() {
        return lineStyle;
    }
}
