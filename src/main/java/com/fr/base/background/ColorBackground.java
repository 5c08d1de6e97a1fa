/*
 * Wraps one Color as a background that can fill a shape and is compared by its colour. getInstance
 * makes a new object on each call, so two backgrounds of the same colour are distinct objects, but
 * they are equal and share a hash code.
 */
package com.fr.base.background;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.io.Serializable;

/**
 * A background of one colour.
 */
public class ColorBackground implements Serializable {
    private Color color;

    private ColorBackground(Color color) {
        this.color = color;
    }

    public static ColorBackground getInstance(Color color) {
        return new ColorBackground(color);
    }

    public Color getColor() {
        return color;
    }

    /**
     * Fills shape with the colour.
     */
    public void paint(Graphics g, Shape shape) {
        Graphics2D g2d = (Graphics2D) g;
        // The paint of g is saved and put back after the fill, so the caller's later drawing keeps
        // its own paint.
        Paint old = g2d.getPaint();
        g2d.setPaint(color);
        g2d.fill(shape);
        g2d.setPaint(old);
    }

    public boolean equals(Object obj) {
        return obj instanceof ColorBackground && (color == null ? ((ColorBackground) obj).color == null : color.equals(((ColorBackground) obj).color));
    }

    public int hashCode() {
        return color == null ? 0 : color.hashCode();
    }
}
