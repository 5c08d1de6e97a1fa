package com.fr.report.headerfooter;

import java.awt.geom.Dimension2D;
import java.io.Serializable;

/**
 * interface of Header Footer Element.
 *
 */
public interface HFElement extends Cloneable, Serializable {
    /**
     * return the size of this element.
     *
     * @return size Dimension2D
     */
    public Dimension2D getSize();

    /**
     * Redeclared public so clone can be called through the interface type.
     */
    public Object clone() throws CloneNotSupportedException;
}
