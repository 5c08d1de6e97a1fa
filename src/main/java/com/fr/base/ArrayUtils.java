package com.fr.base;

import com.fr.base.core.ComparatorUtils;

import java.lang.reflect.Array;

/**
 * Array helpers. The Object[] results keep the component type of the given arrays,
 * so callers may cast them back (e.g. to Service[]).
 */
public class ArrayUtils {
    /**
     * Shared empty arrays; a length-0 array has nothing to change, so every caller can use the
     * same instance.
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static final Integer[] EMPTY_INTEGER_OBJECT_ARRAY = new Integer[0];

    /**
     * Joins two int arrays into a new one; a null array counts as empty, and a copy of the
     * other is returned (null when both are null).
     */
    public static int[] addAll(int[] a, int[] b) {
        // Neither branch returns its argument itself: the result is always a new array the caller
        // may change, or null.
        if (a == null) {
            return b == null ? null : b.clone();
        }
        if (b == null) {
            return a.clone();
        }
        int[] joined = new int[a.length + b.length];
        System.arraycopy(a, 0, joined, 0, a.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }

    /**
     * Joins two arrays into a new array of the first array's component type.
     */
    public static Object[] addAll(Object[] a, Object[] b) {
        // b.clone() keeps b's component type, so a null first array gives a result typed like the
        // second one.
        if (a == null) {
            return b == null ? null : b.clone();
        }
        if (b == null) {
            return a.clone();
        }
        // b's elements must fit a's component type, or System.arraycopy throws
        // ArrayStoreException.
        Object[] joined = (Object[]) Array.newInstance(a.getClass().getComponentType(), a.length + b.length);
        System.arraycopy(a, 0, joined, 0, a.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }

    /**
     * The first index whose element equals o (ComparatorUtils.equals), or -1.
     */
    public static int indexOf(Object[] array, Object o) {
        if (array == null) {
            return -1;
        }
        for (int i = 0; i < array.length; i++) {
            if (ComparatorUtils.equals(array[i], o)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * The elements from start (inclusive) to end (exclusive), clamped to the array's bounds,
     * in a new array of the same component type.
     */
    public static Object[] subarray(Object[] array, int start, int end) {
        if (array == null) {
            return null;
        }
        // Example: start -2, end 3 on an array of 5 gives elements 0 to 2.
        start = Math.max(start, 0);
        end = Math.min(end, array.length);
        // An end before start gives an empty array, never a negative length.
        int len = Math.max(end - start, 0);
        Object[] sub = (Object[]) Array.newInstance(array.getClass().getComponentType(), len);
        System.arraycopy(array, start, sub, 0, len);
        return sub;
    }
}
