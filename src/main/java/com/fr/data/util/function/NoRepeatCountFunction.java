/*
 * Counts distinct values by equals and hashCode; a repeated value is added to the set but not
 * counted again, and null counts as one value.
 */
package com.fr.data.util.function;

import java.util.HashSet;
import java.util.Set;

public class NoRepeatCountFunction extends AbstractDataFunction {
    private Set valueSet = new HashSet();

    public void reset() {
        valueSet.clear();
    }

    public void addData(Object o) {
        valueSet.add(o);
    }

    public Object getResult() {
        return new Integer(valueSet.size());
    }

    public String getFormula() {
        return "nrcount";
    }
}
