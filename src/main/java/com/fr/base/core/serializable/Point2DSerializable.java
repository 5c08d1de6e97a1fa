/*
 * Copies the point's coordinates into two doubles; getPoint2D builds a new Point2D.Double from
 * them, so later changes to either point don't reach the other.
 */
package com.fr.base.core.serializable;

import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * Carries a Point2D through Java serialization.
 */
public class Point2DSerializable implements Serializable {
    private double x;
    private double y;

    public Point2DSerializable(Point2D point) {
        this.x = point.getX();
        this.y = point.getY();
    }

    public Point2D getPoint2D() {
        return new Point2D.Double(x, y);
    }
}
