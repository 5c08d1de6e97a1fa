package com.fr.script;

/**
 * Where the Calculator looks up the names of a formula: functions, and variables (names, cells
 * and ranges).
 */
public interface NameSpace {

    /**
     * Both lookups get the calculator that is evaluating the formula.
     */
    public Function getMethod(Object key, Calculator cal);

    public Object getVariable(Object key, Calculator cal);
}
