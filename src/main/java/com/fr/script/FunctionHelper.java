package com.fr.script;

public class FunctionHelper {

    /**
     * A whole number within the int range as an Integer, any other value as a Double.
     */
    public static Number asNumber(double d) {
        // 3.0 gives the Integer 3. 3.5, 1e10 and NaN give a Double.
        if (d == Math.rint(d) && d >= Integer.MIN_VALUE && d <= Integer.MAX_VALUE) {
            return new Integer((int) d);
        }
        return new Double(d);
    }
}
