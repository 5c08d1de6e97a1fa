package com.fr.chart.base;

import java.awt.geom.Point2D;

/**
 * Where one category's pie sits in the plot: its centre, its category and its radius.
 */
public class PieLabelData {

    /**
     * The fields are public and can be changed by whoever holds the object.
     */
    public Point2D centerPoint;
    public int categoryIndex;
    public double radius;

    public PieLabelData(Point2D centerPoint, int categoryIndex, double radius) {
        this.centerPoint = centerPoint;
        this.categoryIndex = categoryIndex;
        this.radius = radius;
    }
}
