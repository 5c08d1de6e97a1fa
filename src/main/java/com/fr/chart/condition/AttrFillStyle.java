package com.fr.chart.condition;

import java.awt.Color;
import java.io.Serializable;

/**
 * The colours that fill the series, in order; a plot without one uses the default colours.
 */
public class AttrFillStyle implements Serializable {

    private static final long serialVersionUID = 1L;
    private Color[] colors;

    /**
     * ConditionCollection's fallback instance comes from here and has null colours, not an empty
     * array.
     */
    public AttrFillStyle() {
    }

    public AttrFillStyle(Color[] colors) {
        this.colors = colors;
    }

    public Color[] getColors() {
        return colors;
    }
}
