package com.fr.chart.condition;

import java.io.Serializable;

/**
 * The value axis a series is read against: "LEFT" (the main axis) or "RIGHT" (the second axis).
 */
public class AttrAxisPosition implements Serializable {

    private static final long serialVersionUID = 1L;
    private String axisPosition = "LEFT";

    /**
     * ConditionCollection creates this reflectively as a fallback, which reads the series against
     * the left axis.
     */
    public AttrAxisPosition() {
    }

    public AttrAxisPosition(String axisPosition) {
        this.axisPosition = axisPosition;
    }

    public String getAxisPosition() {
        return axisPosition;
    }
}
