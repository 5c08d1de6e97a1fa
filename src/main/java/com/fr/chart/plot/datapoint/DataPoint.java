package com.fr.chart.plot.datapoint;

import java.awt.Shape;
import java.io.Serializable;

/**
 * One value of a series in one category, with its share of the category and the shape the plot
 * gives it when laid out.
 */
public class DataPoint implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private Object category;
    private Object series;
    private double value;
    /**
     * Zero until the plot sets it; nothing in this class computes it.
     */
    private double percentValue;
    /**
     * Null until the plot lays the point out.
     */
    private Shape shape;

    public DataPoint(Object category, Object series, double value) {
        this.category = category;
        this.series = series;
        this.value = value;
    }

    public Object getCategory() {
        return category;
    }

    public Object getSeries() {
        return series;
    }

    public double getValue() {
        return value;
    }

    /**
     * @return the share of this value in the sum of the absolute values of its category, 0 to 1
     */
    public double getPercentValue() {
        return percentValue;
    }

    public void setPercentValue(double percentValue) {
        this.percentValue = percentValue;
    }

    public Shape getShape() {
        return shape;
    }

    public void setShape(Shape shape) {
        this.shape = shape;
    }

    /**
     * Shallow copy: category, series and shape are shared with the clone. The class is Cloneable,
     * so the catch never runs.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
