package com.fr.base;

import com.fr.base.background.ColorBackground;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.text.Format;

/**
 * The look of a cell: font, format, background, borders, alignment, padding and text layout.
 * A Style never changes; each derive method returns a new Style.
 * Alignments are javax.swing.SwingConstants values (CENTER 0, TOP 1, LEFT 2, BOTTOM 3, RIGHT 4).
 */
public class Style implements Cloneable, Serializable {
    /** Text layout: wrapped within the cell width. */
    private static final int TEXTSTYLE_WRAPTEXT = 0;
    /**
     * The SwingConstants values, kept here to avoid the Swing import.
     */
    private static final int LEFT = 2;
    private static final int TOP = 1;

    /**
     * Must come before BORDER_STYLE: static fields start in text order, and BORDER_STYLE derives
     * from DEFAULT.
     */
    private static final Style DEFAULT = new Style();
    /** A style with a thin black line on each side. */
    public static final Style BORDER_STYLE = DEFAULT.deriveBorder(1, Color.black, 1, Color.black, 1, Color.black, 1, Color.black);

    /**
     * Identity transform with antialiasing and fractional metrics, so text is measured the same
     * with or without a screen.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    /**
     * The size is in points; modCellStyleString turns it into pixels.
     */
    private FRFont frFont = FRFont.getInstance("SimSun", Font.PLAIN, 9);
    /**
     * Shared by every Style copied from this one, as copy is shallow.
     */
    private Format format;
    private ColorBackground background;
    private int borderTop, borderBottom, borderLeft, borderRight;
    private Color borderTopColor = Color.black, borderBottomColor = Color.black, borderLeftColor = Color.black, borderRightColor = Color.black;
    /**
     * 0 is SwingConstants.CENTER for both alignments.
     */
    private int horizontalAlignment = 0;
    private int verticalAlignment = 0;
    private int paddingLeft = 2;
    private int paddingRight = 2;
    private int textStyle = TEXTSTYLE_WRAPTEXT;
    private int verticalText = 0;

    private Style() {
    }

    /**
     * @return the default style: SimSun 9, no format, no background, no borders, centred
     */
    public static Style getInstance() {
        return DEFAULT;
    }

    /**
     * @return the text of value as the cell shows it: formatted by format when it can format
     * the value, else its own text; null gives ""
     */
    public static String valueToText(Object value, Format format) {
        if (value == null) {
            return "";
        }
        if (format != null) {
            try {
                // Format.format throws IllegalArgumentException for a kind of value it cannot
                // format; the value's own text is used then.
                return format.format(value);
            } catch (IllegalArgumentException e) {
                // the format does not apply to this kind of value
            }
        }
        return value.toString();
    }

    /**
     * The style to write text in a cell of width x height pixels at resolution res: when the
     * text does not fit (in one line, or wrapped for TEXTSTYLE_WRAPTEXT), it is anchored at
     * the top left so that its beginning stays visible.
     */
    public static Style modCellStyleString(int width, int height, String text, Style style, int res) {
        // Empty text always fits, so the style is returned as it is.
        if (text == null || text.length() == 0) {
            return style;
        }
        Font font = style.getFRFont();
        // Points to pixels: 9 pt at 96 dpi gives a 12 px font.
        Rectangle2D bounds = font.deriveFont(font.getSize2D() * res / 72f).getStringBounds(text, FRC);
        // At least 1 pixel, so a cell narrower than its padding never divides by zero.
        double lineWidth = Math.max(width - style.paddingLeft - style.paddingRight, 1);
        // Wrapped text estimates its line count from the total width. Example: 250 px of text in a
        // 104 px cell with 2 px padding each side gives 100 px lines, so 3 lines, which must fit 3
        // text heights in height.
        double lines = style.textStyle == TEXTSTYLE_WRAPTEXT ? Math.ceil(bounds.getWidth() / lineWidth) : 1;
        boolean fits = bounds.getWidth() <= lineWidth * lines && bounds.getHeight() * lines <= height;
        // Otherwise a centred overflow would hide the text's beginning; only a new Style is made,
        // the given one is kept.
        return fits ? style : style.deriveHorizontalAlignment(LEFT).deriveVerticalAlignment(TOP);
    }

    public FRFont getFRFont() {
        return frFont;
    }

    public Format getFormat() {
        return format;
    }

    public ColorBackground getBackground() {
        return background;
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public int getVerticalAlignment() {
        return verticalAlignment;
    }

    public int getTextStyle() {
        return textStyle;
    }

    public int getVerticalText() {
        return verticalText;
    }

    /**
     * Like every derive method, works on a shallow copy and never changes this Style.
     */
    public Style deriveFRFont(FRFont frFont) {
        Style s = copy();
        s.frFont = frFont;
        return s;
    }

    /**
     * Each side takes a line style (0: none, 1: thin, ...) and a colour.
     */
    public Style deriveBorder(int top, Color topColor, int bottom, Color bottomColor, int left, Color leftColor, int right, Color rightColor) {
        Style s = copy();
        s.borderTop = top;
        s.borderTopColor = topColor;
        s.borderBottom = bottom;
        s.borderBottomColor = bottomColor;
        s.borderLeft = left;
        s.borderLeftColor = leftColor;
        s.borderRight = right;
        s.borderRightColor = rightColor;
        return s;
    }

    public Style deriveHorizontalAlignment(int alignment) {
        Style s = copy();
        s.horizontalAlignment = alignment;
        return s;
    }

    public Style deriveVerticalAlignment(int alignment) {
        Style s = copy();
        s.verticalAlignment = alignment;
        return s;
    }

    public Style derivePadding(int left, int right) {
        Style s = copy();
        s.paddingLeft = left;
        s.paddingRight = right;
        return s;
    }

    private Style copy() {
        try {
            // Cannot fail, as Style implements Cloneable; InternalError marks the impossible case.
            return (Style) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.getMessage());
        }
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Style)) {
            return false;
        }
        Style s = (Style) obj;
        // eq allows the fields that may be null (format, background, colours); frFont is never
        // null in the Style instances built here.
        return frFont.equals(s.frFont) && eq(format, s.format) && eq(background, s.background)
                && borderTop == s.borderTop && borderBottom == s.borderBottom && borderLeft == s.borderLeft && borderRight == s.borderRight
                && eq(borderTopColor, s.borderTopColor) && eq(borderBottomColor, s.borderBottomColor)
                && eq(borderLeftColor, s.borderLeftColor) && eq(borderRightColor, s.borderRightColor)
                && horizontalAlignment == s.horizontalAlignment && verticalAlignment == s.verticalAlignment
                && paddingLeft == s.paddingLeft && paddingRight == s.paddingRight
                && textStyle == s.textStyle && verticalText == s.verticalText;
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode() {
        // Only some fields are hashed; styles equal under equals still get equal hashes.
        return frFont.hashCode() ^ horizontalAlignment * 31 ^ verticalAlignment * 17 ^ borderTop;
    }
}
