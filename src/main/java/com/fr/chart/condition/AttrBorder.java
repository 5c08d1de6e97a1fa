package com.fr.chart.condition;

import java.awt.Color;
import java.io.Serializable;

/**
 * The border of a data series' shapes: a colour and a line style code (0 is none).
 */
public class AttrBorder implements Serializable {

    private static final long serialVersionUID = 1L;
    private Color borderColor = Color.BLACK;
    /**
     * Style 0 means no border, so the black default colour shows nothing until a style is set.
     */
    private int borderStyle = 0;

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public int getBorderStyle() {
        return borderStyle;
    }
}
