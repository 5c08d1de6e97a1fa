package com.fr.script;

import java.util.HashMap;

/**
 * The map of parameter names to values that a template is executed with.
 */
public class CalculatorMap extends HashMap {

    /**
     * Each call gives a new map, so one caller's entries never reach another's.
     */
    public static CalculatorMap createEmptyMap() {
        return new CalculatorMap();
    }
}
