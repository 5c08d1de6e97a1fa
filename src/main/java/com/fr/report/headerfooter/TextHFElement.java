/*
 * Holds the text of a header or footer element and its font, and measures the text in that font. A
 * new element starts with empty text and a plain 10-point Dialog font.
 */
package com.fr.report.headerfooter;

import com.fr.base.FRFont;
import com.fr.base.core.DoubleDimension2D;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * A text of a header or footer, in its font.
 */
public class TextHFElement extends AbstractHFElement {
    private String text = "";
    private FRFont frFont = FRFont.getInstance("Dialog", Font.PLAIN, 10f);

    public TextHFElement() {
    }

    public TextHFElement(String text, FRFont frFont) {
        this.text = text;
        this.frFont = frFont;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public FRFont getFRFont() {
        return frFont;
    }

    public void setFRFont(FRFont frFont) {
        this.frFont = frFont;
    }

    /**
     * Size of the text in its font, in points.
     */
    public Dimension2D getSize() {
        String s = getText() == null ? "" : getText();
        // Measured with an identity transform, antialiasing and fractional metrics, so the size
        // does not depend on any screen; null text is measured as empty.
        Rectangle2D bounds = frFont.getStringBounds(s, new FontRenderContext(null, true, true));
        // The height is forced to 0 for empty text, so an empty element takes no height whatever
        // the font reports for it.
        return new DoubleDimension2D(bounds.getWidth(), s.length() == 0 ? 0 : bounds.getHeight());
    }
}
