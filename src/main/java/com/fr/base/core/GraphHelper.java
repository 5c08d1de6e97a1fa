package com.fr.base.core;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

/**
 * Drawing helpers.
 * Line styles are the border codes of the sheet files: 0 none, 1 thin, 2 medium, 3 dashed,
 * 4 dotted, 5 thick, 6 double, 7 hair, 8 medium dashed, 9 dash-dot, 10 medium dash-dot,
 * 11 dash-dot-dot, 12 medium dash-dot-dot, 13 slanted dash-dot.
 * Image layouts: 2 stretches the image over the area, 4 fits it in the area keeping its
 * proportions; any other layout draws it at its own size.
 */
public class GraphHelper {

    public static BufferedImage createBufferedImage(int width, int height, int type) {
        return new BufferedImage(width, height, type);
    }

    /**
     * Blocks until the image is loaded, so that its width and height are known.
     */
    public static void waitForImage(Image image) {
        // MediaTracker needs a Component to watch. A fresh Canvas serves, and it is never shown.
        MediaTracker tracker = new MediaTracker(new Canvas());
        tracker.addImage(image, 0);
        try {
            // Returns when loading ends, with or without an error. A broken image still reports -1
            // for its width and height.
            tracker.waitForID(0);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set for the caller. The image may then be only partly
            // loaded.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * @return the width in pixels of a line of the style
     */
    public static int getLineStyleSize(int lineStyle) {
        // For example, medium (2) is 2 pixels and thick (5) and double (6) are 3. Thin, dashed,
        // dotted, hair and unknown codes are 1.
        switch (lineStyle) {
            case 0:
                return 0;
            case 2:
            case 8:
            case 10:
            case 12:
            case 13:
                return 2;
            case 5:
            case 6:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Draws the outline of the shape with a line of the style.
     */
    public static void draw(Graphics2D g, Shape shape, int lineStyle) {
        int size = getLineStyleSize(lineStyle);
        if (size == 0) {
            return;
        }
        float[] dash = null;
        // Dash lengths are in pixels. Dashed is 6 on, 3 off, and dotted and hair are 1 on, 2 off.
        // Every code from 9 up gets 6, 3, 1, 3. Codes 1, 2, 5 and 6 stay solid.
        if (lineStyle == 3 || lineStyle == 8) {
            dash = new float[]{6, 3};
        } else if (lineStyle == 4 || lineStyle == 7) {
            dash = new float[]{1, 2};
        } else if (lineStyle >= 9) {
            dash = new float[]{6, 3, 1, 3};
        }
        Stroke old = g.getStroke();
        // Butt caps keep dashes at their exact length. 10 is the usual BasicStroke miter limit.
        g.setStroke(new BasicStroke(size, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, dash, 0));
        g.draw(shape);
        // The old stroke is put back so the caller's later drawing is unchanged.
        g.setStroke(old);
    }

    /**
     * Fills the area (0, 0, width, height) with the current paint of g and draws the image in it.
     *
     * @param layout      2 stretch, 4 fit keeping proportions, any other: the image's own size
     * @param hAlign      SwingConstants.LEFT, RIGHT or CENTER (-1: centre) where the image is narrower
     * @param vAlign      SwingConstants.TOP, BOTTOM or CENTER (-1: centre) where the image is lower
     * @param imageWidth  the width to take as the image's own, -1 for its real width
     * @param imageHeight the height to take as the image's own, -1 for its real height
     */
    public static void paintImage(Graphics2D g, int width, int height, Image image, int layout,
                                  int hAlign, int vAlign, int imageWidth, int imageHeight) {
        // The whole area is filled first, so any part the image leaves uncovered shows g's paint.
        g.fillRect(0, 0, width, height);
        if (image == null) {
            return;
        }
        // Without the wait, getWidth and getHeight below could give -1.
        waitForImage(image);
        int w = imageWidth < 0 ? image.getWidth(null) : imageWidth;
        int h = imageHeight < 0 ? image.getHeight(null) : imageHeight;
        // Stretching ignores the image's proportions.
        if (layout == 2) {
            w = width;
            h = height;
        } else if (layout == 4 && w > 0 && h > 0) {
            // The smaller ratio makes the image fit both ways: 200x100 in a 100x100 area gives
            // scale 0.5, so 100x50.
            double scale = Math.min((double) width / w, (double) height / h);
            w = (int) Math.round(w * scale);
            h = (int) Math.round(h * scale);
        }
        // Any hAlign other than LEFT or RIGHT centres. A wider image gives a negative x: w 140 in
        // width 100 centred gives x = -20, so it overhangs both sides.
        int x = hAlign == SwingConstants.LEFT ? 0 : (hAlign == SwingConstants.RIGHT ? width - w : (width - w) / 2);
        int y = vAlign == SwingConstants.TOP ? 0 : (vAlign == SwingConstants.BOTTOM ? height - h : (height - h) / 2);
        g.drawImage(image, x, y, w, h, null);
    }
}
