package com.fr.data.condition;

import com.fr.base.core.ComparatorUtils;

/**
 * A comparison with a fixed value, by one operator; values are compared as
 * ComparatorUtils.compare orders them (numbers by value, dates by time, else text).
 */
public class Compare implements java.io.Serializable {
    public static final int EQUALS = 0;
    public static final int NOT_EQUAL = 1;
    public static final int GREATER = 2;
    public static final int GREATER_OR_EQUAL = 3;
    public static final int LESS = 4;
    public static final int LESS_OR_EQUAL = 5;

    private int op;
    private Object value;

    public Compare(int op, Object value) {
        this.op = op;
        this.value = value;
    }

    /**
     * An op code outside EQUALS to LESS_OR_EQUAL makes every value fail instead of throwing.
     */
    public boolean eval(Object obj) {
        // Only the sign of c matters. For example, c = -3 passes LESS, LESS_OR_EQUAL and
        // NOT_EQUAL.
        int c = ComparatorUtils.compare(obj, value);
        switch (op) {
            case EQUALS:
                return c == 0;
            case NOT_EQUAL:
                return c != 0;
            case GREATER:
                return c > 0;
            case GREATER_OR_EQUAL:
                return c >= 0;
            case LESS:
                return c < 0;
            case LESS_OR_EQUAL:
                return c <= 0;
            default:
                return false;
        }
    }
}
