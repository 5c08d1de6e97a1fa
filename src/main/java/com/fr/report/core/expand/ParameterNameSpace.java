/*
 * Lets a calculator resolve formula names against a map of execute parameters; it resolves no
 * functions, since getMethod always gives null.
 */
package com.fr.report.core.expand;

import com.fr.script.AbstractNameSpace;
import com.fr.script.Calculator;
import com.fr.script.Function;

import java.util.Collections;
import java.util.Map;

/**
 * Resolves the names of a formula to the values of the execute parameters.
 */
public class ParameterNameSpace extends AbstractNameSpace {
    private Map parameters;

    private ParameterNameSpace(Map parameters) {
        // A null map is replaced by an empty one, so getVariable needs no null check.
        this.parameters = parameters == null ? Collections.EMPTY_MAP : parameters;
    }

    public static ParameterNameSpace create(Map parameterMap) {
        return new ParameterNameSpace(parameterMap);
    }

    public Function getMethod(Object key, Calculator cal) {
        return null;
    }

    public Object getVariable(Object key, Calculator cal) {
        // Keys that are not Strings give null without reaching the map.
        return key instanceof String ? parameters.get(key) : null;
    }
}
