package com.fr.form.ui;

import java.util.Map;

/**
 * A control whose choices come from a dictionary that depends on other controls.
 */
public interface DictionaryContainer {

    /**
     * @return the dictionary's parameter names to the names of the controls they are read from,
     * or null
     */
    Map getDepandenceMap();
}
