/*
 * Tracks the largest value passed to addData since the last reset. Numbers are taken as doubles,
 * booleans as 1 or 0, other objects are parsed from their text, and text that does not parse is
 * skipped.
 */
package com.fr.data.util.function;

import com.fr.script.FunctionHelper;

/**
 * The greatest of the values read as numbers the way SumFunction reads them; 0 when none is.
 */
public class MaxFunction extends AbstractDataFunction {

    private double maxResult;
    private boolean hasValue;

    public MaxFunction() {
        reset();
    }

    public void reset() {
        maxResult = 0.0;
        hasValue = false;
    }

    public void addData(Object o) {
        if (o == null)
            return;
        double val;
        if (o instanceof Number) {
            val = ((Number)o).doubleValue();
        } else if (o instanceof Boolean) {
            val = ((Boolean)o).booleanValue() ? 1 : 0;
        } else {
            try {
                val = Double.parseDouble(o.toString());
            } catch(NumberFormatException nume) {
                return;
            }
        }
        // hasValue lets the first accepted value replace the starting 0, so all-negative input
        // such as -5 then -2 gives -2 rather than 0.
        if (!hasValue || val > maxResult) {
            maxResult = val;
            hasValue = true;
        }
    }

    public Object getResult() {
        return FunctionHelper.asNumber(maxResult);
    }

    public String getFormula() {
        return "max";
    }
}
