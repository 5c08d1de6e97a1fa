package com.fr.data.util.function;

/**
 * An aggregate over a column of values: reset, add each value, then read the result.
 */
public interface DataFunction extends Cloneable {

    /**
     * Starts a new aggregate. The shown functions also call it from their constructors.
     */
    public void reset();

    public void addData(Object o);

    public Object getResult();

    /**
     * The name of the aggregate in a formula, such as "sum".
     */
    public String getFormula();

    /**
     * Public, so callers can take a separate copy of an aggregate.
     */
    public Object clone() throws CloneNotSupportedException;
}
