package com.fr.chart;

import com.fr.base.FRFont;

import java.awt.Font;
import java.io.Serializable;

/**
 * Stand-in for the chart legend model: its font, whether it shows and where (1 top, 2 left,
 * 3 bottom, 4 right).
 */
public class Legend implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;
    public static final int TOP = 1;
    public static final int LEFT = 2;
    public static final int BOTTOM = 3;
    public static final int RIGHT = 4;

    private FRFont frFont = FRFont.getInstance("Dialog", Font.PLAIN, 9f);
    private boolean legendVisible = true;
    private int position = RIGHT;

    public FRFont getFRFont() {
        return frFont;
    }

    public void setFRFont(FRFont frFont) {
        this.frFont = frFont;
    }

    public boolean isLegendVisible() {
        return legendVisible;
    }

    public void setLegendVisible(boolean legendVisible) {
        this.legendVisible = legendVisible;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
