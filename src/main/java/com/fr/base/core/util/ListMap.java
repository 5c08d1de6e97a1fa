package com.fr.base.core.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A map whose values can also be read by the order their keys were first put.
 */
public class ListMap {
    private Map map = new HashMap();
    private List keys = new ArrayList();

    public Object put(Object key, Object value) {
        // A key put again keeps its first position; only its value changes.
        if (!map.containsKey(key)) {
            keys.add(key);
        }
        return map.put(key, value);
    }

    public Object get(Object key) {
        return map.get(key);
    }

    /**
     * The value of the index-th key put.
     */
    public Object getByIndex(int index) {
        // The index counts distinct keys in the order first put. Out of range throws
        // IndexOutOfBoundsException.
        return map.get(keys.get(index));
    }

    public int size() {
        return keys.size();
    }
}
