package com.fr.base;

/**
 * A hash table from int keys to int values, without boxing; shaped like IntValueHashMap.
 * get() of a key that is not mapped returns NULLINT.
 */
public class IntKeyIntValueHashMap {
    /** What get() returns for a key that is not mapped. */
    public static final int NULLINT = Integer.MIN_VALUE;

    /**
     * The capacity is always a power of two, which indexFor needs.
     */
    static final int DEFAULT_INITIAL_CAPACITY = 16;
    static final int MAXIMUM_CAPACITY = 1 << 30;
    static final float DEFAULT_LOAD_FACTOR = 0.75f;

    transient Entry[] table;
    transient int size;
    int threshold;

    public IntKeyIntValueHashMap() {
        this(DEFAULT_INITIAL_CAPACITY);
    }

    /**
     * A table large enough for initialCapacity mappings before it grows.
     */
    public IntKeyIntValueHashMap(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("Illegal initial capacity: " + initialCapacity);
        }
        // Room for initialCapacity mappings at the load factor. Example: 12 gives 12 / 0.75 + 1 =
        // 17, rounded up to 32, with threshold 24.
        int wanted = Math.min((int) (initialCapacity / DEFAULT_LOAD_FACTOR) + 1, MAXIMUM_CAPACITY);
        int capacity = 1;
        // 0 gives a one-bucket table with threshold 0, which doubles on the first put.
        while (capacity < wanted) {
            capacity <<= 1;
        }
        threshold = (int) (capacity * DEFAULT_LOAD_FACTOR);
        table = new Entry[capacity];
    }

    static int indexFor(int h, int length) {
        // A mask in place of a modulo; negative keys also land in range because length is a power
        // of two.
        return h & (length - 1);
    }

    public int size() {
        return size;
    }

    /**
     * The value of the key, or NULLINT when the key is not mapped.
     */
    public int get(int key) {
        Entry e = getEntry(key);
        return e == null ? NULLINT : e.value;
    }

    public boolean containsKey(int key) {
        return getEntry(key) != null;
    }

    private Entry getEntry(int key) {
        Entry e = table[indexFor(key, table.length)];
        while (e != null && e.key != key) {
            e = e.next;
        }
        return e;
    }

    /**
     * Maps the key to the value; returns the old value, or NULLINT.
     */
    public int put(int key, int value) {
        int index = indexFor(key, table.length);
        for (Entry e = table[index]; e != null; e = e.next) {
            if (e.key == key) {
                int old = e.value;
                e.value = value;
                return old;
            }
        }
        table[index] = new Entry(key, value, table[index]);
        // Compares the size before the increment, so the table doubles once the count passes
        // threshold.
        if (size++ >= threshold) {
            resize(2 * table.length);
        }
        return NULLINT;
    }

    void resize(int newCapacity) {
        // At the largest capacity the table stops growing; chains only get longer.
        if (table.length == MAXIMUM_CAPACITY) {
            threshold = Integer.MAX_VALUE;
            return;
        }
        Entry[] newTable = new Entry[newCapacity];
        for (int j = 0; j < table.length; j++) {
            Entry e = table[j];
            while (e != null) {
                Entry next = e.next;
                // Each entry is rehashed, as its bucket depends on the table's length.
                int i = indexFor(e.key, newCapacity);
                e.next = newTable[i];
                newTable[i] = e;
                e = next;
            }
        }
        table = newTable;
        threshold = (int) (newCapacity * DEFAULT_LOAD_FACTOR);
    }

    static class Entry {
        final int key;
        int value;
        Entry next;

        Entry(int key, int value, Entry next) {
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }
}
