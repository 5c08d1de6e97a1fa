/*
 * Answers the create_label_image command. It reads the text, font and rotation from request
 * parameters, lays out a LabelGlyph at 96 dpi and paints it into a transparent ARGB image sized to
 * the turned text. It then streams that image as PNG. A missing text becomes an empty label, and a
 * missing font name becomes Dialog.
 */
package com.fr.chart.web;

import com.fr.base.FRFont;
import com.fr.base.core.GraphHelper;
import com.fr.chart.attr.TextAttr;
import com.fr.chart.chartglyph.titleglyph.LabelGlyph;
import com.fr.util.Utils;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.WebUtils;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A chart label as a PNG image, for browsers that cannot draw turned text: the text (parameter
 * text) in the font (fontName, fontStyle, fontSize, default Dialog 9) turned by rotation degrees.
 */
public class ChartCreateLabelImageAction implements ActionCMD {

    private static final int RESOLUTION = 96;

    public String getCMD() {
        return "create_label_image";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        String text = WebUtils.getHTTPRequestParameter(req, "text");
        String fontName = WebUtils.getHTTPRequestParameter(req, "fontName");
        // fontSize falls back to the string 9 before it is converted; fontStyle and rotation go to
        // objectToNumber exactly as they are read.
        TextAttr textAttr = new TextAttr(FRFont.getInstance(fontName == null ? "Dialog" : fontName,
                Utils.objectToNumber(WebUtils.getHTTPRequestParameter(req, "fontStyle"), false).intValue(),
                Utils.objectToNumber(parameter(req, "fontSize", "9"), false).floatValue()));
        textAttr.setRotation(Utils.objectToNumber(WebUtils.getHTTPRequestParameter(req, "rotation"), false).intValue());

        LabelGlyph label = new LabelGlyph(text == null ? "" : text, textAttr);
        Dimension2D plain = label.preferredDimensionWithNoRotation(RESOLUTION);
        Dimension2D turned = label.preferredDimensionWithRotation(RESOLUTION);
        // The glyph's bounds take the unturned size, while the image below takes the turned size.
        label.setBounds(new Rectangle2D.Double(0, 0, plain.getWidth(), plain.getHeight()));
        // Sizes are rounded up and kept at least 1, because a BufferedImage cannot have zero width
        // or height (an empty text could give that). For example, a turned size of 10.2 by 39.6
        // gives an 11 by 40 image.
        BufferedImage image = GraphHelper.createBufferedImage(Math.max(1, (int)Math.ceil(turned.getWidth())),
                Math.max(1, (int)Math.ceil(turned.getHeight())), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = image.createGraphics();
        // The label shifts its origin so that the turned text stays inside the image.
        label.draw(g2d, RESOLUTION);
        // Frees the graphics once the label is painted; the image keeps what was drawn.
        g2d.dispose();

        // The content type is set before the response stream is taken and written. The stream is
        // only flushed, not closed, here.
        res.setContentType("image/png");
        OutputStream out = res.getOutputStream();
        ImageIO.write(image, "png", out);
        out.flush();
    }

    /**
     * Falls back only when the parameter is absent (null); an empty string is returned as is.
     */
    private static String parameter(HttpServletRequest req, String name, String defaultValue) {
        String value = WebUtils.getHTTPRequestParameter(req, name);
        return value == null ? defaultValue : value;
    }
}
