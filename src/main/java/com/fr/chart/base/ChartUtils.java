package com.fr.chart.base;

import com.fr.chart.attr.TextAttr;
import com.fr.chart.condition.AttrFillStyle;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Shape, text and colour helpers of the chart glyphs.
 */
public class ChartUtils {

    /** The corner arc of a round border. */
    public static final double ROUND_ARC = 10;
    /** A width this little over the limit still fits: measuring twice may differ by rounding. */
    private static final double WRAP_TOLERANCE = 0.01;

    /**
     * @return the rectangle with round corners if round, else the rectangle itself
     */
    public static Shape rectangle2RoundRectangle(Rectangle2D rect, boolean round) {
        // A null rectangle comes back as null, round or not.
        if (!round || rect == null) {
            return rect;
        }
        return new RoundRectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), ROUND_ARC, ROUND_ARC);
    }

    /**
     * Wraps a title to the width: each line is broken at the last space that fits, or between
     * characters where no space does (CJK text has none).
     * @return the lines joined with "\n"
     */
    public static String dealTitleStringAutoWrap(String text, TextAttr textAttr, int res, double width) {
        String[] lines = GlyphUtils.changeAllReline2Normal(text).split("\n");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            String rest = lines[i];
            // Stops at one character, so a single character wider than the width stays on its own
            // line instead of looping forever.
            while (textWidth(rest, textAttr, res) > width + WRAP_TOLERANCE && rest.length() > 1) {
                int end = rest.length() - 1;
                // Shortens the prefix until it fits, but never below one character, so every pass
                // makes progress.
                while (end > 1 && textWidth(rest.substring(0, end), textAttr, res) > width + WRAP_TOLERANCE) {
                    end--;
                }
                // Searches back from end itself, so a space just after the fitting prefix is a
                // break too.
                int space = rest.lastIndexOf(' ', end);
                // A space at index 0 is no break point: cutting there would make an empty line.
                int cut = space > 0 ? space : end;
                sb.append(rest.substring(0, cut)).append('\n');
                // The space at a break is dropped; a break between characters keeps them all.
                rest = space > 0 ? rest.substring(cut + 1) : rest.substring(cut);
            }
            sb.append(rest);
        }
        return sb.toString();
    }

    private static double textWidth(String s, TextAttr textAttr, int res) {
        return GlyphUtils.calculateTextDimensionWithNoRotation(s, textAttr, res).getWidth();
    }

    /**
     * @return count colours (the fill style's, else the default ones), repeated in turn
     */
    public static Color[] createFillColorArray(AttrFillStyle fillStyle, int count) {
        Color[] base = fillStyle != null && fillStyle.getColors() != null && fillStyle.getColors().length > 0
                ? fillStyle.getColors() : ChartCoreConstants.CHART_FILL_COLOR_ARRAY;
        // Returns the base array itself, shared with the fill style or the defaults.
        if (count <= 0) {
            return base;
        }
        Color[] colors = new Color[count];
        for (int i = 0; i < count; i++) {
            // With 10 base colours and count 12, the last two are base colours 0 and 1 again.
            colors[i] = base[i % base.length];
        }
        return colors;
    }
}
