package com.fr.report.headerfooter;

/**
 * this class wraps Abstract Header Footer Element.
 *
 */
public abstract class AbstractHFElement implements HFElement {
    /**
     * Widened to public so callers can clone through HFElement. Object.clone copies fields
     * shallowly, so subclasses must copy mutable fields themselves.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
