package com.fr.data.condition;

import java.util.HashMap;
import java.util.Map;

/**
 * The values a condition is tested against, by column name (for a chart: the series index, the
 * series and category names and the value of one data point).
 */
public class Result {

    private Map values = new HashMap();

    /**
     * Returns this so that calls chain; putting a name again replaces its earlier value.
     */
    public Result put(String name, Object value) {
        values.put(name, value);
        return this;
    }

    /**
     * A name that was never put gives null to the comparison.
     */
    public Object getValue(String name) {
        return values.get(name);
    }
}
