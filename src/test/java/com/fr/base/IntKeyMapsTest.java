/*
 * Tests three map classes with int keys or int values. An int-to-int map grows from a small
 * capacity, and an int-key object map is checked for full coverage and key order when iterated. A
 * string-key int-value map is filled from a plain HashMap and then cloned. Each test checks sizes
 * and lookups after many inserts.
 */
package com.fr.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class IntKeyMapsTest {

    @Test
    public void intValueMapKeepsMappingsAndReadsMissingKeysBelowMinusOne() {
        // A capacity of 2 with 100 keys forces repeated growth; the keys 0, 7, …, 693 are
        // multiples of 7.
        IntKeyIntValueHashMap map = new IntKeyIntValueHashMap(2);
        for (int i = 0; i < 100; i++) {
            map.put(i * 7, i);
        }
        // Overwriting key 7 replaces its value without adding a key, so the size stays 100.
        map.put(7, 42);
        assertEquals(100, map.size());
        assertEquals(42, map.get(7));
        // Key 693 is 99 × 7, the last one put, and it holds 99.
        assertEquals(99, map.get(693));
        assertTrue(map.containsKey(0));
        // FilterInitedDataModel.validateRows keeps a row when get(row) > -1
        assertFalse(map.containsKey(5));
        // A missing key reads as a value below -1, not 0, so it cannot be mistaken for any stored
        // value here, all of which are 0 or more.
        assertTrue(map.get(5) < -1);
    }

    @Test
    public void objectMapIteratesEveryEntryOnce() {
        IntKeyHashMap map = new IntKeyHashMap();
        for (int i = 0; i < 40; i++) {
            map.put(i, "v" + i);
        }
        assertNull(map.get(40));
        int sum = 0;
        int prev = -1;
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            IntKeyHashMap.IntKeyEntry e = (IntKeyHashMap.IntKeyEntry) it.next();
            assertEquals("v" + e.getKey(), e.getValue());
            // Keys come out in rising order, each one above the last.
            assertTrue(e.getKey() > prev);
            prev = e.getKey();
            sum += e.getKey();
        }
        // 0 + 1 + … + 39 = 780; together with the rising-order check, this shows every key was
        // visited once.
        assertEquals(40 * 39 / 2, sum);
        assertEquals(40, map.size());
    }

    @Test
    public void objectKeyMapTakesAPlainMapAndClonesApart() {
        Map plain = new HashMap();
        for (int i = 0; i < 20; i++) {
            plain.put("k" + i, Integer.valueOf(i));
        }
        IntValueHashMap map = new IntValueHashMap();
        map.putAll(plain);
        assertEquals(20, map.size());
        assertEquals(7, map.get("k7"));

        // The key view is made before cloning. The clone's keySet is later checked to see a key
        // added only to the clone.
        map.keySet();
        IntValueHashMap copy = (IntValueHashMap) map.clone();
        copy.put("new", 1);
        map.put("k7", 70);
        // Changes after the clone stay apart: the original's new value 70 does not reach the copy,
        // and the copy's new key does not reach the original.
        assertEquals(7, copy.get("k7"));
        assertFalse(map.containsKey("new"));
        assertTrue(copy.keySet().contains("new"));
    }
}
