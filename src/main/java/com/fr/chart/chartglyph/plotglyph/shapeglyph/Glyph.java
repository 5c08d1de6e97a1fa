package com.fr.chart.chartglyph.plotglyph.shapeglyph;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Graphics;
import java.awt.Shape;
import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;

/**
 * The base of every chart glyph: a piece of the chart that can draw itself, give its shape for
 * hit testing, clone itself and describe itself as JSON for the browser.
 */
public abstract class Glyph implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Draws the glyph.
     * @param g   the graphics
     * @param res the resolution
     */
    public abstract void draw(Graphics g, int res);

    /**
     * @return the outline that hit tests and selection use
     */
    public abstract Shape getShape();

    /**
     * @return the child glyphs that can be selected; none by default
     */
    public Iterator selectableChildren() {
        // Subclasses with selectable parts override this; the shared empty list's iterator never
        // returns an element.
        return Collections.EMPTY_LIST.iterator();
    }

    /**
     * Shallow copy: subclasses copy the mutable fields they must not share, as RectangleGlyph does
     * with its bounds.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Any two glyphs are equal at this level; subclasses compare their own fields and call this
     * for the type check.
     */
    public boolean equals(Object o) {
        return o instanceof Glyph;
    }

    /**
     * @return the JSON of the glyph; subclasses add their own keys to it
     * @throws JSONException never by this class
     */
    public JSONObject toJSONObject() throws JSONException {
        // A new object on every call, so subclasses can add their keys to it.
        return new JSONObject();
    }
}
