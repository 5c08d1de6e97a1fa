package com.fr.chart.chartglyph.plotglyph.shapeglyph;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

/**
 * A glyph that takes a rectangle (plain or round) of the chart: it paints its background and its
 * border there, with its alpha.
 */
public abstract class RectangleGlyph extends Glyph {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the glyph is laid out. getShape hands out this object itself, while getBounds
     * hands out a copy.
     */
    private Shape bounds;
    private Color background;
    /**
     * Black by default, but borderStyle 0 keeps any border from being drawn until a style is set.
     */
    private Color borderColor = Color.BLACK;
    private int borderStyle = 0;
    private boolean roundBorder = false;
    private boolean visible = true;
    /**
     * Applies to the background fill only; the border is drawn without it.
     */
    private float alpha = 1.0f;

    /**
     * @return a copy of the bounding rectangle, or null before the glyph has bounds. Callers may
     * change the copy: the layout shrinks what it gets.
     */
    public Rectangle2D getBounds() {
        // For rectangle shapes getBounds2D builds a new rectangle, so a caller shrinking it leaves
        // these bounds alone. A round rectangle comes back as its plain enclosing rectangle.
        return bounds == null ? null : bounds.getBounds2D();
    }

    /**
     * @param bounds a Rectangle2D or a RoundRectangle2D
     */
    public void setBounds(Shape bounds) {
        this.bounds = bounds;
    }

    public Shape getShape() {
        // Not copied: a caller changing this shape changes the glyph's own bounds.
        return bounds;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    /**
     * @param borderStyle a line style code of GraphHelper; 0 is no border
     */
    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    public void setRoundBorder(boolean roundBorder) {
        this.roundBorder = roundBorder;
    }

    public boolean isRoundBorder() {
        return roundBorder;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * @return the outline of the glyph at the origin: callers translate to the bounds' corner
     * before they draw
     */
    public Shape getOutline4Fill() {
        // The size comes from the copy, and the arcs come from the stored round rectangle. Bounds
        // (30, 40, 100, 20) give an outline (0, 0, 100, 20).
        Rectangle2D b = getBounds();
        if (b == null) {
            return null;
        }
        // Whether the outline is round depends on the class of the bounds, not on roundBorder.
        if (bounds instanceof RoundRectangle2D) {
            RoundRectangle2D r = (RoundRectangle2D)bounds;
            return new RoundRectangle2D.Double(0, 0, b.getWidth(), b.getHeight(), r.getArcWidth(), r.getArcHeight());
        }
        return new Rectangle2D.Double(0, 0, b.getWidth(), b.getHeight());
    }

    /**
     * Paints the background with the glyph's alpha, then the border.
     */
    public void draw(Graphics g, int res) {
        Shape outline = getOutline4Fill();
        // Nothing is painted before the bounds are set, or while the glyph is hidden.
        if (outline == null || !visible) {
            return;
        }
        Graphics2D g2d = (Graphics2D)g;
        // Paint and composite are saved so the caller's graphics are handed back as they came.
        Paint oldPaint = g2d.getPaint();
        Composite oldComposite = g2d.getComposite();
        if (background != null) {
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
            g2d.setPaint(background);
            g2d.fill(outline);
            // The composite is restored straight after the fill, so the border is drawn without
            // the glyph's alpha.
            g2d.setComposite(oldComposite);
        }
        // Style 0 means no border.
        if (borderStyle != 0 && borderColor != null) {
            g2d.setPaint(borderColor);
            GraphHelper.draw(g2d, outline, borderStyle);
        }
        g2d.setPaint(oldPaint);
    }

    public boolean equals(Object o) {
        // Bounds are left out, so two glyphs that look the same but sit in different places are
        // equal.
        if (!(o instanceof RectangleGlyph) || !super.equals(o)) {
            return false;
        }
        RectangleGlyph r = (RectangleGlyph)o;
        return ComparatorUtils.equals(r.background, background) && ComparatorUtils.equals(r.borderColor, borderColor)
                && r.borderStyle == borderStyle && r.roundBorder == roundBorder && r.visible == visible && r.alpha == alpha;
    }

    public Object clone() throws CloneNotSupportedException {
        RectangleGlyph r = (RectangleGlyph)super.clone();
        // The clone gets its own rectangle, so moving one glyph's bounds leaves the other's in
        // place. Shapes of other kinds stay shared.
        if (bounds instanceof RectangularShape) {
            r.bounds = (Shape)((RectangularShape)bounds).clone();
        }
        return r;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = super.toJSONObject();
        Rectangle2D b = getBounds();
        if (b != null) {
            JSONObject bo = new JSONObject();
            // Sent in chart coordinates with the real corner, although draw paints at the origin.
            bo.put("x", b.getX());
            bo.put("y", b.getY());
            bo.put("width", b.getWidth());
            bo.put("height", b.getHeight());
            jo.put("bounds", bo);
        }
        if (background != null) {
            // Colours go out as "#rrggbb" without their alpha channel; the glyph's alpha is sent
            // on its own.
            jo.put("background", toHex(background));
        }
        if (borderColor != null) {
            jo.put("borderColor", toHex(borderColor));
        }
        jo.put("borderStyle", borderStyle);
        jo.put("isRoundBorder", roundBorder);
        jo.put("visible", visible);
        jo.put("alpha", alpha);
        return jo;
    }

    /**
     * @return the colour as "#rrggbb", as the browser reads it
     */
    public static String toHex(Color c) {
        // Setting bit 24 forces seven hex digits so leading zeros survive, and substring(1) drops
        // the extra digit. RGB (0, 10, 255) gives "1000aff", then "#000aff".
        return "#" + Integer.toHexString(0x1000000 | (c.getRGB() & 0xffffff)).substring(1);
    }
}
