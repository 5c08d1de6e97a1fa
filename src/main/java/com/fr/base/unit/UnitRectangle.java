/*
 * Holds a rectangle as four UNIT lengths, built either by copying another rectangle or by
 * converting an AWT pixel rectangle through UNIT.fromPix. equals and hashCode compare the four
 * lengths by their FU values.
 */
package com.fr.base.unit;

import java.awt.Rectangle;
import java.io.Serializable;

/**
 * A rectangle measured in UNIT.
 */
public class UnitRectangle implements Cloneable, Serializable {
    public UNIT x;
    public UNIT y;
    public UNIT width;
    public UNIT height;

    /**
     * Shares rect's UNIT objects. UNIT has no setters, so this copy changes only when its public
     * fields are reassigned.
     */
    public UnitRectangle(UnitRectangle rect) {
        this.x = rect.x;
        this.y = rect.y;
        this.width = rect.width;
        this.height = rect.height;
    }

    /**
     * The rectangle of rect, given in pixels at the resolution res.
     */
    public UnitRectangle(Rectangle rect, int res) {
        // At res 96, a pixel x of 1 becomes 914400/96 = 9525 FU, and x 96 becomes one inch.
        this.x = UNIT.fromPix(rect.x, res);
        this.y = UNIT.fromPix(rect.y, res);
        this.width = UNIT.fromPix(rect.width, res);
        this.height = UNIT.fromPix(rect.height, res);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UnitRectangle)) {
            return false;
        }
        UnitRectangle r = (UnitRectangle) obj;
        return x.equals(r.x) && y.equals(r.y) && width.equals(r.width) && height.equals(r.height);
    }

    public int hashCode() {
        return x.hashCode() ^ y.hashCode() * 31 ^ width.hashCode() * 17 ^ height.hashCode() * 7;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
