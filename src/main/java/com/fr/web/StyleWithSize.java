package com.fr.web;

import com.fr.base.Style;

/**
 * The style of a cell with the size, in pixels, that it is drawn at.
 */
public class StyleWithSize {
    private Style style;
    private int width;
    private int height;

    /**
     * There are no setters, so style and size stay as built. width and height are in pixels.
     */
    public StyleWithSize(Style style, int width, int height) {
        this.style = style;
        this.width = width;
        this.height = height;
    }

    public Style getStyle() {
        return style;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
