/*
 * Stores objects under int keys in an array of singly linked bucket chains, using the key's low
 * bits as the bucket index so no Integer is created. put and get walk only the chain the key maps
 * to. put doubles the table once the entry count reaches threshold, relinking every entry into the
 * new array. entrySet is a view over the live table: its size reads the current count, and its
 * iterator hands out the IntKeyEntry objects themselves.
 */
package com.fr.base;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A hash table from int keys to objects, without boxing the keys; shaped like IntValueHashMap.
 * A key is its own hash, so entrySet() runs through the buckets upward: small keys
 * (below the table's capacity) come out in ascending order.
 */
public class IntKeyHashMap {
    static final int DEFAULT_INITIAL_CAPACITY = 16;
    static final int MAXIMUM_CAPACITY = 1 << 30;
    static final float DEFAULT_LOAD_FACTOR = 0.75f;

    transient IntKeyEntry[] table;
    transient int size;
    int threshold;

    public IntKeyHashMap() {
        // Starts with 16 buckets and a threshold of 12 (16 * 0.75).
        threshold = (int) (DEFAULT_INITIAL_CAPACITY * DEFAULT_LOAD_FACTOR);
        table = new IntKeyEntry[DEFAULT_INITIAL_CAPACITY];
    }

    static int indexFor(int h, int length) {
        // Capacities stay powers of two, so the mask keeps the low bits: with 16 buckets, key 37
        // goes to bucket 5 and key -1 to bucket 15.
        return h & (length - 1);
    }

    public int size() {
        return size;
    }

    /**
     * The value of the key, or null when the key is not mapped.
     */
    public Object get(int key) {
        for (IntKeyEntry e = table[indexFor(key, table.length)]; e != null; e = e.next) {
            if (e.key == key) {
                return e.value;
            }
        }
        return null;
    }

    /**
     * Maps the key to the value; returns the old value, or null.
     */
    public Object put(int key, Object value) {
        int index = indexFor(key, table.length);
        for (IntKeyEntry e = table[index]; e != null; e = e.next) {
            if (e.key == key) {
                Object old = e.value;
                e.value = value;
                return old;
            }
        }
        // A new key is pushed onto the front of its chain.
        table[index] = new IntKeyEntry(key, value, table[index]);
        // The post-increment compares the count from before this insert: with threshold 12, the
        // thirteenth key sees 12, so the table doubles to 32 after that key is linked.
        if (size++ >= threshold) {
            resize(2 * table.length);
        }
        return null;
    }

    void resize(int newCapacity) {
        // At the largest capacity the table stops growing, and the maximal threshold keeps later
        // puts from calling resize again.
        if (table.length == MAXIMUM_CAPACITY) {
            threshold = Integer.MAX_VALUE;
            return;
        }
        IntKeyEntry[] newTable = new IntKeyEntry[newCapacity];
        for (int j = 0; j < table.length; j++) {
            IntKeyEntry e = table[j];
            while (e != null) {
                IntKeyEntry next = e.next;
                int i = indexFor(e.key, newCapacity);
                e.next = newTable[i];
                newTable[i] = e;
                e = next;
            }
        }
        table = newTable;
        threshold = (int) (newCapacity * DEFAULT_LOAD_FACTOR);
    }

    /**
     * The mappings; each element is an IntKeyEntry.
     */
    public Set entrySet() {
        return new AbstractSet() {
            public Iterator iterator() {
                return new EntryIterator();
            }

            public int size() {
                return size;
            }
        };
    }

    private class EntryIterator implements Iterator {
        IntKeyEntry next;
        int index;

        EntryIterator() {
            advance(null);
        }

        /**
         * Follows the rest of the current chain first, then scans forward from index to the next
         * non-empty bucket.
         */
        private void advance(IntKeyEntry current) {
            next = current == null ? null : current.next;
            while (next == null && index < table.length) {
                next = table[index++];
            }
        }

        public boolean hasNext() {
            return next != null;
        }

        public Object next() {
            IntKeyEntry e = next;
            if (e == null) {
                throw new NoSuchElementException();
            }
            advance(e);
            return e;
        }
    }

    public static class IntKeyEntry {
        final int key;
        Object value;
        IntKeyEntry next;

        IntKeyEntry(int key, Object value, IntKeyEntry next) {
            this.key = key;
            this.value = value;
            this.next = next;
        }

        public int getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }

        public String toString() {
            return key + "=" + value;
        }
    }
}
