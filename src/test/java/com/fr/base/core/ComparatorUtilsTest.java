/*
 * Checks ComparatorUtils. equals compares arrays element by element, including nested primitive
 * arrays, and treats null as equal only to null. compare gives an order over mixed values that
 * Arrays.sort can use.
 */
package com.fr.base.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.junit.Test;

public class ComparatorUtilsTest {

    @Test
    public void equalsComparesArraysByElements() {
        assertTrue(ComparatorUtils.equals(new String[]{"a", "b"}, new String[]{"a", "b"}));
        assertTrue(ComparatorUtils.equals(new int[]{1, 2}, new int[]{1, 2}));
        // The nested int arrays are different objects, so they are equal only if their contents
        // are compared.
        assertTrue(ComparatorUtils.equals(new Object[]{new int[]{1}, null}, new Object[]{new int[]{1}, null}));
        // The same elements in a different order make the arrays unequal.
        assertFalse(ComparatorUtils.equals(new String[]{"a", "b"}, new String[]{"b", "a"}));
        assertTrue(ComparatorUtils.equals(null, null));
        assertFalse(ComparatorUtils.equals("x", null));
    }

    @Test
    public void compareOrdersMixedValues() {
        Date early = new Date(1000L);
        Date late = new Date(2000L);
        // As text, "10" would sort before "2.5". The expected order puts it after 3, so numeric
        // text is compared by value against both Double and Integer.
        Object[] values = {"b", late, new Double(2.5), "10", null, early, new Integer(3), "a"};
        Arrays.sort(values, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ComparatorUtils.compare(o1, o2);
            }
        });
        // null first, numbers (numeric text too) by value, dates by time, then text
        assertArrayEquals(new Object[]{null, new Double(2.5), new Integer(3), "10", early, late, "a", "b"}, values);
    }
}
