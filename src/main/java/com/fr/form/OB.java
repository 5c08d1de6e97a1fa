package com.fr.form;

import com.fr.base.XMLable;

/**
 * An object that holds listeners of the events it supports, and is kept as XML.
 */
public interface OB extends XMLable {

    /**
     * @return the names of the events that listeners can be added for
     */
    String[] supportedEvents();
}
