/*
 * Tracks the smallest value passed to addData since the last reset, converting numbers, booleans
 * (1 or 0) and parsable text to doubles and skipping the rest.
 */
package com.fr.data.util.function;

import com.fr.script.FunctionHelper;

/**
 * The least of the values read as numbers the way SumFunction reads them; 0 when none is.
 */
public class MinFunction extends AbstractDataFunction {

    private double minResult;
    private boolean hasValue;

    public MinFunction() {
        reset();
    }

    public void reset() {
        minResult = 0.0;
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
        // hasValue lets the first accepted value replace the starting 0, so all-positive input
        // such as 7 then 3 gives 3 rather than 0.
        if (!hasValue || val < minResult) {
            minResult = val;
            hasValue = true;
        }
    }

    public Object getResult() {
        return FunctionHelper.asNumber(minResult);
    }

    public String getFormula() {
        return "min";
    }
}
