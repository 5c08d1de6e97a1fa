package com.fr.base.core;

import com.fr.util.Utils;

import java.util.Date;
import java.util.Objects;

/**
 * Equality and ordering over values of any type.
 */
public class ComparatorUtils {

    /**
     * Null-safe equality; arrays (also nested and primitive ones) are equal when their elements are.
     */
    public static boolean equals(Object o1, Object o2) {
        // deepEquals also compares primitive arrays by element, so two int[]{1} are equal.
        return Objects.deepEquals(o1, o2);
    }

    /**
     * Orders mixed values: null first, then numbers (and strings that are numbers) by value,
     * then dates by time, then everything else by its text.
     */
    public static int compare(Object o1, Object o2) {
        // Numeric strings become numbers first, so "10" and "9" compare as 10 and 9 rather than as
        // text.
        Object a = asNumberIfNumeric(o1);
        Object b = asNumberIfNumeric(o2);
        int ra = rank(a);
        int rb = rank(b);
        // Values of different kinds order by rank alone: null, then number, then date, then the
        // rest.
        if (ra != rb) {
            return ra < rb ? -1 : 1;
        }
        switch (ra) {
            case 0:
                return 0;
            case 1:
                // Numbers compare through doubleValue. Double.compare puts NaN above every other
                // number.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 2:
                long ta = ((Date) a).getTime();
                long tb = ((Date) b).getTime();
                return ta < tb ? -1 : (ta == tb ? 0 : 1);
            default:
                // Everything else compares by toString, so values of unrelated classes still get
                // an order.
                return a.toString().compareTo(b.toString());
        }
    }

    private static Object asNumberIfNumeric(Object o) {
        if (o instanceof String) {
            Number n = Utils.string2Number((String) o);
            // When string2Number gives null, the string stays text.
            if (n != null) {
                return n;
            }
        }
        return o;
    }

    private static int rank(Object o) {
        if (o == null) {
            return 0;
        }
        if (o instanceof Number) {
            return 1;
        }
        if (o instanceof Date) {
            return 2;
        }
        return 3;
    }
}
