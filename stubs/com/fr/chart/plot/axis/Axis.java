package com.fr.chart.plot.axis;

import com.fr.chart.attr.TextAttr;

import java.awt.Color;
import java.io.Serializable;
import java.text.Format;

/**
 * Stand-in for the chart axis model: the settings of one axis that the plain plot glyphs read
 * (label font, labels shown, percentage values, value format, main grid).
 */
public class Axis implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private TextAttr textAttr = new TextAttr();
    private boolean percentage;
    private Format format;
    private int mainGridStyle = 0;
    private Color mainGridColor = Color.LIGHT_GRAY;
    private boolean showAxisLabel = true;

    public TextAttr getTextAttr() {
        return textAttr;
    }

    public void setTextAttr(TextAttr textAttr) {
        this.textAttr = textAttr;
    }

    public boolean isPercentage() {
        return percentage;
    }

    public void setPercentage(boolean percentage) {
        this.percentage = percentage;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public int getMainGridStyle() {
        return mainGridStyle;
    }

    public void setMainGridStyle(int mainGridStyle) {
        this.mainGridStyle = mainGridStyle;
    }

    public Color getMainGridColor() {
        return mainGridColor;
    }

    public void setMainGridColor(Color mainGridColor) {
        this.mainGridColor = mainGridColor;
    }

    public boolean isShowAxisLabel() {
        return showAxisLabel;
    }

    public void setShowAxisLabel(boolean showAxisLabel) {
        this.showAxisLabel = showAxisLabel;
    }

    /**
     * @return the label of a value: formatted if the axis has a format
     */
    public String formatValue(double value) {
        if (format != null) {
            return format.format(new Double(value));
        }
        return value == Math.rint(value) ? String.valueOf((long)value) : String.valueOf(value);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
