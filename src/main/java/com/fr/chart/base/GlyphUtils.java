package com.fr.chart.base;

import com.fr.base.core.DoubleDimension2D;
import com.fr.chart.attr.TextAttr;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * Text measuring and drawing of the chart glyphs. Font sizes are points: at resolution res a
 * font of size s is s * res / 72 pixels high.
 */
public class GlyphUtils {

    /** The line break users type in chart texts: a backslash and an n. */
    public static final String RELINE = "\\n";

    /**
     * Identity transform, antialiasing and fractional metrics on: sizes do not depend on any
     * screen, and drawing turns fractional metrics on to match.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    /**
     * @return the text with each typed line break made a real one; "" for null
     */
    public static String changeAllReline2Normal(String text) {
        // Replaces the two characters backslash and n; null becomes "", so callers can split
        // without a null check.
        return text == null ? "" : text.replace(RELINE, "\n");
    }

    /**
     * @return the font of the text attributes scaled to the resolution
     */
    public static Font getResFont(TextAttr textAttr, int res) {
        Font font = textAttr == null ? new TextAttr().getFRFont() : textAttr.getFRFont();
        // A 9 point font at res 96 becomes 12 pixels; at res 72 it stays 9.
        return font.deriveFont(font.getSize2D() * res / 72f);
    }

    /**
     * The size of the unrotated text: lines under one another (side by side for vertical text,
     * whose characters stand under one another).
     */
    public static Dimension2D calculateTextDimensionWithNoRotation(String text, TextAttr textAttr, int res) {
        Font font = getResFont(textAttr, res);
        // Empty text still gives one empty line, one line high; trailing line breaks add no lines,
        // as split drops trailing empty strings.
        String[] lines = changeAllReline2Normal(text).split("\n");
        // Every line gets the same height, taken from the sample "Ag", whatever characters it
        // holds.
        double lineHeight = font.getLineMetrics("Ag", FRC).getHeight();
        boolean vertical = textAttr != null && textAttr.getAlignText() == TextAttr.VERTICAL;
        double w = 0, h = 0;
        for (int i = 0; i < lines.length; i++) {
            if (vertical) {
                // Vertical lines are columns as wide as their widest character, placed side by
                // side; the height is that of the longest column.
                w += charWidth(font, lines[i]);
                h = Math.max(h, lines[i].length() * lineHeight);
            } else {
                w = Math.max(w, font.getStringBounds(lines[i], FRC).getWidth());
                h += lineHeight;
            }
        }
        return new DoubleDimension2D(w, h);
    }

    private static double charWidth(Font font, String s) {
        double w = 0;
        for (int i = 0; i < s.length(); i++) {
            w = Math.max(w, font.getStringBounds(s.substring(i, i + 1), FRC).getWidth());
        }
        return w;
    }

    /**
     * Draws one line of text at the top left of the rectangle (vertical text: its characters
     * downwards), in the colour of the font.
     */
    public static void drawLabelWithNoRotation(Graphics2D g2d, String text, TextAttr textAttr, Rectangle2D rect, int res) {
        Font oldFont = g2d.getFont();
        Paint oldPaint = g2d.getPaint();
        Font font = getResFont(textAttr, res);
        // Uses the font's foreground colour, black when it has none.
        Color color = (textAttr == null ? new TextAttr() : textAttr).getFRFont().getForeground();
        g2d.setFont(font);
        g2d.setPaint(color == null ? Color.BLACK : color);
        // Text is measured with fractional metrics, so it is drawn with them too.
        Object oldMetrics = g2d.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        // drawString places the baseline, so the ascent moves the text down to start at the top of
        // the rectangle.
        float ascent = font.getLineMetrics("Ag", FRC).getAscent();
        if (textAttr != null && textAttr.getAlignText() == TextAttr.VERTICAL) {
            double lineHeight = font.getLineMetrics("Ag", FRC).getHeight();
            // The text is not split at line breaks here: each character gets its own row, one line
            // height lower.
            for (int i = 0; i < text.length(); i++) {
                g2d.drawString(text.substring(i, i + 1), (float)rect.getX(), (float)(rect.getY() + i * lineHeight + ascent));
            }
        } else {
            g2d.drawString(text, (float)rect.getX(), (float)(rect.getY() + ascent));
        }
        g2d.setFont(oldFont);
        g2d.setPaint(oldPaint);
        // A graphics that had no value for the hint gets the default back instead of null.
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, oldMetrics == null ? RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT : oldMetrics);
    }

    /**
     * Draws one line of text turned by the rotation of the text attributes about the centre of
     * the rectangle; vertical text is drawn downwards, unturned.
     */
    public static void drawLabelWithRotation(Graphics2D g2d, String text, TextAttr textAttr, Rectangle2D rect, int res) {
        // Vertical text and text without attributes are never turned.
        int rotation = textAttr == null || textAttr.getAlignText() == TextAttr.VERTICAL ? 0 : textAttr.getRotation();
        if (rotation == 0) {
            drawLabelWithNoRotation(g2d, text, textAttr, rect, res);
            return;
        }
        Dimension2D dim = calculateTextDimensionWithNoRotation(text, textAttr, res);
        AffineTransform old = g2d.getTransform();
        // Turns about the rectangle's centre, then draws the unturned text box centred there, so
        // the text stays centred whatever its size.
        g2d.rotate(Math.toRadians(rotation), rect.getCenterX(), rect.getCenterY());
        drawLabelWithNoRotation(g2d, text, textAttr, new Rectangle2D.Double(rect.getCenterX() - dim.getWidth() / 2,
                rect.getCenterY() - dim.getHeight() / 2, dim.getWidth(), dim.getHeight()), res);
        // The old transform is restored so later drawing is not turned.
        g2d.setTransform(old);
    }

    /**
     * @return the size of the box that the text of that size takes once turned by the rotation
     */
    public static Dimension2D calDimWithRotation(Dimension2D dim, TextAttr textAttr) {
        // Returns a new dimension even unturned, so the caller may change it.
        if (textAttr == null || textAttr.getRotation() == 0) {
            return new DoubleDimension2D(dim.getWidth(), dim.getHeight());
        }
        double r = Math.toRadians(textAttr.getRotation());
        double cos = Math.abs(Math.cos(r)), sin = Math.abs(Math.sin(r));
        // A 100 by 20 text turned 30 degrees takes 96.6 by 67.3; turned 90 degrees, 20 by 100. The
        // absolute values make -30 the same as 30.
        return new DoubleDimension2D(dim.getWidth() * cos + dim.getHeight() * sin, dim.getWidth() * sin + dim.getHeight() * cos);
    }
}
