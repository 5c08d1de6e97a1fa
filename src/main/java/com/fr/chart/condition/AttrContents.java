package com.fr.chart.condition;

import java.io.Serializable;
import java.text.Format;

/**
 * The contents of a data label or tooltip: a text where ${VALUE}, ${SERIES} and ${CATEGORY}
 * stand for the data point's, and the format of the value.
 */
public class AttrContents implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * By default the label shows only the value.
     */
    private String seriesLabel = "${VALUE}";
    private Format format;

    public AttrContents() {
    }

    public AttrContents(String seriesLabel) {
        this.seriesLabel = seriesLabel;
    }

    public String getSeriesLabel() {
        return seriesLabel;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public Format getFormat() {
        return format;
    }

    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: the clone shares the same Format object, so changing that format's
        // settings affects both.
        return super.clone();
    }
}
