/*
 * Running arithmetic mean: addData accumulates a sum and a count, getResult divides one by the
 * other, and reset zeroes both so the object can be reused for another group.
 */
package com.fr.data.util.function;

import com.fr.script.FunctionHelper;
import com.fr.script.Primitive;

public class AverageFunction extends AbstractDataFunction {

    private double sumResult;
    private double countResult;

    public AverageFunction() {
        reset();
    }

    public void reset() {
        sumResult = 0.0;
        countResult = 0.0;
    }

    /**
     * Every value other than null and Primitive.NULL raises the count, even a string that fails to
     * parse, so the values 2, "x", 4 give 6 / 3 = 2.0.
     */
    public void addData(Object o) {
        if (o == null || o == Primitive.NULL) {
            return;
        }
        if (o instanceof Number) {
            sumResult += ((Number)o).doubleValue();
        } else if (o instanceof Boolean) {
            if (((Boolean)o).booleanValue())
                sumResult++;
        } else {
            try {
                double val = Double.parseDouble(o.toString());
                sumResult += val;
            } catch(NumberFormatException nume) {
                // do nothing
            }
        }
        countResult++;
    }

    public Object getResult() {
        return FunctionHelper.asNumber(countResult == 0 ? 0.0 : sumResult / countResult);
    }

    public String getFormula() {
        return "average";
    }
}
