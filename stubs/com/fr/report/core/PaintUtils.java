package com.fr.report.core;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import javax.swing.JLabel;

/**
 * STAND-IN for HTML-to-image: the HTML of a cell drawn by a Swing
 * label into an image of the cell's size. Nothing more.
 */
public class PaintUtils {

    /**
     * @return the HTML drawn in an image of the rectangle's size, from (x, y)
     */
    public static BufferedImage createHTMLContentBufferedImage(String html, Rectangle rect, int x, int y) {
        BufferedImage image = new BufferedImage(Math.max(rect.width, 1), Math.max(rect.height, 1), BufferedImage.TYPE_INT_ARGB);
        JLabel label = new JLabel("<html>" + html + "</html>");
        label.setVerticalAlignment(JLabel.TOP);
        label.setBounds(0, 0, image.getWidth() - x, image.getHeight() - y);
        java.awt.Graphics2D g = image.createGraphics();
        g.translate(x, y);
        label.paint(g);
        g.dispose();
        return image;
    }
}
