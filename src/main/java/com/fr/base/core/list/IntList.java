/*
 * Stores ints in an array of which only the first size slots count. add and addAll grow the array
 * through ensureCapacity, and get and set check the index against size, not against the array
 * length.
 */
package com.fr.base.core.list;

/**
 * A growing list of int values, without boxing.
 */
public class IntList {
    private int[] data;
    private int size;

    public IntList() {
        this(10);
    }

    public IntList(int initialCapacity) {
        // A capacity of zero or less still gives one slot.
        data = new int[Math.max(initialCapacity, 1)];
    }

    /**
     * A new list holding a copy of the array's values.
     */
    public static IntList asList(int[] array) {
        IntList list = new IntList(array.length);
        System.arraycopy(array, 0, list.data, 0, array.length);
        list.size = array.length;
        return list;
    }

    /**
     * The array {0, 1, ..., n - 1}.
     */
    public static int[] range(int n) {
        int[] r = new int[n];
        for (int i = 0; i < n; i++) {
            r[i] = i;
        }
        return r;
    }

    public void add(int value) {
        ensureCapacity(size + 1);
        data[size++] = value;
    }

    public void addAll(IntList list) {
        ensureCapacity(size + list.size);
        System.arraycopy(list.data, 0, data, size, list.size);
        size += list.size;
    }

    public int get(int index) {
        checkIndex(index);
        return data[index];
    }

    public void set(int index, int value) {
        checkIndex(index);
        data[index] = value;
    }

    public int size() {
        return size;
    }

    public void clear() {
        // Only the size is reset; the array keeps its length and old values, which later adds
        // overwrite.
        size = 0;
    }

    public int[] toArray() {
        int[] a = new int[size];
        System.arraycopy(data, 0, a, 0, size);
        return a;
    }

    private void ensureCapacity(int capacity) {
        if (capacity > data.length) {
            // Grows to at least double, e.g. a full 10-slot list given one more value moves to 20
            // slots, so repeated adds copy the array only now and then.
            int[] grown = new int[Math.max(capacity, data.length * 2)];
            System.arraycopy(data, 0, grown, 0, size);
            data = grown;
        }
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        }
    }
}
