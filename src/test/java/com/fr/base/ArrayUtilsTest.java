package com.fr.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArrayUtilsTest {

    @Test
    public void addAllKeepsComponentTypeAndTakesNullAsEmpty() {
        Object[] joined = ArrayUtils.addAll(new Integer[]{new Integer(1)}, new Integer[]{new Integer(2)});
        assertEquals(Integer[].class, joined.getClass());
        assertArrayEquals(new int[]{1, 2, 3}, ArrayUtils.addAll(null, new int[]{1, 2, 3}));
        assertArrayEquals(new int[]{1, 2, 3}, ArrayUtils.addAll(new int[]{1}, new int[]{2, 3}));
        assertEquals(String[].class, ArrayUtils.subarray(new String[]{"a", "b", "c"}, 1, 5).getClass());
    }
}
