/*
 * Counts the values added since the last reset, skipping both null and the script NULL marker, and
 * reports the count as an Integer.
 */
package com.fr.data.util.function;

import com.fr.script.Primitive;

/**
 * Counts the values that are not null.
 */
public class CountFunction extends AbstractDataFunction {

    private int count;

    public CountFunction() {
        reset();
    }

    public void reset() {
        count = 0;
    }

    public void addData(Object o) {
        // Either kind of null leaves the count unchanged.
        if (o == null || o == Primitive.NULL) {
            return;
        }
        count++;
    }

    public Object getResult() {
        return new Integer(count);
    }

    public String getFormula() {
        return "count";
    }
}
