package com.fr.fs.web.htmltojpg;

import com.fr.base.FRContext;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the HTML-to-image renderer. It does not lay out the HTML: it draws the page's text,
 * without its tags, on a white image and writes it as a JPG to images/&lt;id&gt;_&lt;name&gt;.jpg in
 * the Env.
 */
public class GraphUtils {

    public static void toImages(String html, String id, String name) throws Exception {
        String text = html == null ? "" : html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 800, 600);
        g.setColor(Color.BLACK);
        for (int i = 0, y = 20; i < text.length() && y < 600; i += 100, y += 16) {
            g.drawString(text.substring(i, Math.min(text.length(), i + 100)), 10, y);
        }
        g.dispose();
        OutputStream out = FRContext.getCurrentEnv().writeBean(id + "_" + name + ".jpg", "images");
        try {
            ImageIO.write(image, "jpg", out);
        } finally {
            out.close();
        }
    }
}
