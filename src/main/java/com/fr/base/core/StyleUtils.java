/*
 * Each method takes the style's FRFont, changes one property of it (name, foreground colour or
 * size), and hands the result to deriveFRFont, returning the Style that this call gives.
 */
package com.fr.base.core;

import com.fr.base.Style;

import java.awt.Color;

/**
 * Changes of a style's font; each returns a new Style.
 */
public class StyleUtils {

    public static Style setReportFontName(Style style, String name) {
        return style.deriveFRFont(style.getFRFont().applyName(name));
    }

    public static Style setReportFontForeground(Style style, Color foreground) {
        return style.deriveFRFont(style.getFRFont().applyForeground(foreground));
    }

    public static Style setReportFontSize(Style style, float size) {
        return style.deriveFRFont(style.getFRFont().applySize(size));
    }
}
