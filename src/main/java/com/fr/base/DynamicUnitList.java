package com.fr.base;

import com.fr.base.unit.UNIT;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The widths of the columns or the heights of the rows of a report: index i holds the size of
 * column or row i; an index that was never set has the default size.
 */
public class DynamicUnitList implements Cloneable, Serializable {
    private UNIT defaultUnit;
    /**
     * A null entry, or an index past the end, stands for the default size.
     */
    private List list = new ArrayList();

    public DynamicUnitList(UNIT defaultUnit) {
        this.defaultUnit = defaultUnit;
    }

    public UNIT get(int index) {
        UNIT u = index < list.size() ? (UNIT) list.get(index) : null;
        return u == null ? defaultUnit : u;
    }

    public void set(int index, UNIT value) {
        // Fills the gap with nulls, which read back as the default size.
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }

    /**
     * Opens an entry of the default size at index; the entries from index on move one up.
     */
    public void insert(int index) {
        // Past the end every index already has the default size, so there is nothing to shift.
        if (index < list.size()) {
            list.add(index, null);
        }
    }

    /**
     * Drops the entry at index; the entries after it move one down.
     */
    public void remove(int index) {
        if (index < list.size()) {
            list.remove(index);
        }
    }

    /**
     * @return the sum of the entries 0 to index - 1
     */
    public UNIT getRangeValueFromZero(int index) {
        // Index 0 gives ZERO. Example: index 3 adds the sizes of 0, 1 and 2, the start of column
        // or row 3.
        UNIT sum = UNIT.ZERO;
        for (int i = 0; i < index; i++) {
            sum = sum.add(get(i));
        }
        return sum;
    }

    public Object clone() throws CloneNotSupportedException {
        DynamicUnitList cloned = (DynamicUnitList) super.clone();
        // The list is copied, so set, insert and remove on the clone leave this one alone; the
        // UNIT objects are shared.
        cloned.list = new ArrayList(list);
        return cloned;
    }
}
