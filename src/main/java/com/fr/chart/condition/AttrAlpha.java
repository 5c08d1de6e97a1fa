/*
 * Keeps one float opacity, fully opaque until set. Both the setter and the constructor store the
 * value as given, with no check on its range.
 */
package com.fr.chart.condition;

import java.io.Serializable;

/**
 * The opacity of a data series, 0 (clear) to 1 (opaque).
 */
public class AttrAlpha implements Serializable {

    private static final long serialVersionUID = 1L;
    private float alpha = 1.0f;

    public AttrAlpha() {
    }

    public AttrAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
