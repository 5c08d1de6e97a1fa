package com.fr.chart.marker;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.io.Serializable;

/**
 * The mark drawn at a point of a line, scatter or radar series.
 */
public class Marker implements Serializable {

    private static final long serialVersionUID = 1L;

    /** No mark. */
    public static final Marker NullMarker = new Marker("NullMarker");
    /** A filled circle. */
    public static final Marker RoundFilledMarker = new Marker("RoundFilledMarker");

    private String name;

    /**
     * Private: only the named constants exist, and equality goes by name.
     */
    private Marker(String name) {
        this.name = name;
    }

    /**
     * Draws the mark centred on (x, y) in the current paint.
     */
    public void paint(Graphics2D g2d, double x, double y, double size) {
        // Only the filled circle draws anything; NullMarker and any other name leave the graphics
        // untouched. The size is the diameter: size 6 at (10, 10) fills box (7, 7, 6, 6).
        if (RoundFilledMarker.name.equals(name)) {
            g2d.fill(new Ellipse2D.Double(x - size / 2, y - size / 2, size, size));
        }
    }

    public boolean equals(Object o) {
        // Compared by name, so a deserialized marker still equals its constant.
        return o instanceof Marker && ((Marker)o).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }
}
