/*
 * Builds fonts from a family name, style bits and a float size through a TextAttribute map, and
 * adds a colour and subscript and superscript flags that sit outside the Font attributes.
 * getInstance gives a black font with both flags off. Each apply method builds a new instance that
 * carries over every other setting, so a font in use is never changed. equals adds the three extra
 * fields to Font's own comparison.
 */
package com.fr.base;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * A font of the reports: a java.awt.Font with a fractional point size, and its colour and
 * subscript or superscript setting.
 */
public class FRFont extends Font {
    private Color foreground;
    private boolean subscript;
    private boolean superscript;

    private FRFont(String name, int style, float size, Color foreground, boolean subscript, boolean superscript) {
        // Passing an attribute map rather than an int size keeps a fractional size such as 10.5
        // instead of cutting it to 10.
        super(attributes(name, style, size));
        this.foreground = foreground;
        this.subscript = subscript;
        this.superscript = superscript;
    }

    private static Map attributes(String name, int style, float size) {
        Map map = new HashMap();
        map.put(TextAttribute.FAMILY, name);
        // Only the BOLD and ITALIC bits of style are read here; any other bits are dropped.
        map.put(TextAttribute.WEIGHT, (style & BOLD) != 0 ? TextAttribute.WEIGHT_BOLD : TextAttribute.WEIGHT_REGULAR);
        map.put(TextAttribute.POSTURE, (style & ITALIC) != 0 ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);
        map.put(TextAttribute.SIZE, Float.valueOf(size));
        return map;
    }

    /**
     * A black font, neither subscript nor superscript.
     */
    public static FRFont getInstance(String name, int style, float size) {
        return new FRFont(name, style, size, Color.black, false, false);
    }

    public Color getForeground() {
        return foreground;
    }

    public boolean isSubscript() {
        return subscript;
    }

    public boolean isSuperscript() {
        return superscript;
    }

    public FRFont applyName(String name) {
        return new FRFont(name, getStyle(), getSize2D(), foreground, subscript, superscript);
    }

    public FRFont applySize(float size) {
        return new FRFont(getName(), getStyle(), size, foreground, subscript, superscript);
    }

    public FRFont applyForeground(Color foreground) {
        return new FRFont(getName(), getStyle(), getSize2D(), foreground, subscript, superscript);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof FRFont) || !super.equals(obj)) {
            return false;
        }
        FRFont f = (FRFont) obj;
        // Two null foregrounds count as equal.
        return (foreground == null ? f.foreground == null : foreground.equals(f.foreground))
                && subscript == f.subscript && superscript == f.superscript;
    }

    /**
     * Ignoring the extra fields stays consistent with equals, because FRFonts that are equal are
     * also equal as Fonts.
     */
    public int hashCode() {
        return super.hashCode();
    }
}
