package com.fr.chart.plot;

import com.fr.chart.condition.ConditionAttr;

/**
 * A condition attribute of a combined (custom) plot. Its index numbers the series rule it is
 * made for (the default attribute has none).
 */
public class CustomAttr extends ConditionAttr {

    private static final long serialVersionUID = 1L;
    /**
     * -1 means no series rule, as for the default attribute.
     */
    private int index = -1;

    public CustomAttr() {
    }

    public CustomAttr(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
