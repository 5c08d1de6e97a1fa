package com.fr.report.headerfooter;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * a Header Footer Paintable.
 *
 */
public interface HFPaintable extends Cloneable, Serializable {
    /**
     * get paint-location
     *
     * @return Paint-location the Point2D of position to paint.
     */
    public Point2D getPaintLocation();

    /**
     * set paint-location
     *
     * @param location paint location.
     */
    public void setPaintLocation( Point2D location );

    /**
     * get HFElement to paint.
     *
     * @return HFElement wait for paint.
     */
    public HFElement getHFElement();

    /**
     * paint paint-location.
     *
     * @param g          graphics to paint.
     * @param totalPages total pages.
     */
    public void paint( Graphics2D g, int totalPages );
}
