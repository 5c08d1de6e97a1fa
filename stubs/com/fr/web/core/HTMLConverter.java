package com.fr.web.core;

import com.fr.base.Style;
import com.fr.base.core.html.Tag;
import com.fr.report.page.ClippedPage;
import com.fr.startchart.ChartPainter;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

/**
 * Stand-in for the page-to-HTML converter of the report engine. The clipped pages write their
 * own HTML (ClippedPage.writeHTML) and get this converter handed on; a chart is drawn into a PNG
 * image that the page shows inline. The export part adds what its jobs call.
 */
public class HTMLConverter {
    /**
     * Adds to div an img of the chart painted at size (96 dpi).
     */
    public void writeChartContent(Tag div, ChartPainter painter, ClippedPage page, Dimension size) {
        BufferedImage image = new BufferedImage(Math.max(size.width, 1), Math.max(size.height, 1), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        painter.paint(g, size.width, size.height, 96, Style.getInstance());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        div.sub(new Tag("img").attr("width", String.valueOf(size.width)).attr("height", String.valueOf(size.height))
                .attr("src", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray())));
    }
}
