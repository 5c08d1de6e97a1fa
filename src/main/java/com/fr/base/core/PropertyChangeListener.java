package com.fr.base.core;

/**
 * Told when a property of the object it listens to has changed.
 */
public interface PropertyChangeListener {

    /**
     * No event or property name is passed, so the listener reads the object's new state itself.
     */
    public void propertyChange();
}
