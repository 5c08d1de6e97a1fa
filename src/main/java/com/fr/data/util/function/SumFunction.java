/*
 * Running total that turns numbers, true booleans (as 1) and parseable strings into doubles; reset
 * zeroes it.
 */
package com.fr.data.util.function;

import com.fr.script.FunctionHelper;

public class SumFunction extends AbstractDataFunction {

    private double sumResult;

    public SumFunction() {
        reset();
    }

    public void reset() {
        sumResult = 0.0;
    }

    public void addData(Object o) {
        if (o == null)
            return;
        if (o instanceof Number) {
            sumResult += ((Number)o).doubleValue();
        } else if (o instanceof Boolean) {
            if (((Boolean)o).booleanValue())
                sumResult++;
        } else {
            // A string that Double.parseDouble rejects is skipped without notice, so adding 1,
            // "abc", "2.5" gives 3.5.
            try {
                double val = Double.parseDouble(o.toString());
                sumResult += val;
            } catch(NumberFormatException nume) {
                // do nothing
            }
        }
    }

    public Object getResult() {
        return FunctionHelper.asNumber(sumResult);
    }

    public String getFormula() {
        return "sum";
    }
}
