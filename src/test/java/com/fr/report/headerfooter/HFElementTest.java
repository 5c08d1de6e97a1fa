/*
 * Checks header and footer elements. It covers the size each element reports and the text that
 * paintables show for a page number, a page count and a formula. It also checks that image and
 * text paintables put pixels on a Graphics2D, and that an image paintable keeps its location and
 * image through Java serialization.
 */
package com.fr.report.headerfooter;

import com.fr.base.FRFont;
import org.junit.Test;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Dimension2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HFElementTest {
    /**
     * Fills a w by h RGB image with one color, so single pixels of a canvas can be compared
     * against known colors.
     */
    private static BufferedImage image(int w, int h, Color color) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return image;
    }

    @Test
    public void elementsGiveTheirSizesAndTexts() {
        assertEquals(new Dimension(0, 10), new NewLineHFElement().getSize());
        Dimension2D size = new TextHFElement("Report", FRFont.getInstance("Dialog", 0, 12)).getSize();
        assertTrue(size.getWidth() > 20 && size.getHeight() > 10);
        assertEquals(new Dimension(4, 3), new ImageHFElement(image(4, 3, Color.RED)).getSize());
        assertTrue(new DateHFElement().getText().matches("\\d{4}-\\d{2}-\\d{2}"));
        // The paintable is made for page 3 and getPaintText is given 7 as the total, so the page
        // number element shows 3 and the number-of-pages element shows 7.
        assertEquals("3", new TextHFPaintable(new Point(), new PageNumberHFElement(), 3).getPaintText(7));
        assertEquals("7", new TextHFPaintable(new Point(), new NumberOfPageHFElement(), 3).getPaintText(7));
        // The formula element shows its evaluated value, 3 for =1+2, not the formula text.
        assertEquals("3", new TextHFPaintable(new Point(), new FormulaHFElement("=1+2"), 3).getPaintText(7));
    }

    @Test
    public void paintablesPaintAndSerializeTheirImageAndPlace() throws Exception {
        BufferedImage canvas = image(40, 40, Color.WHITE);
        Graphics2D g = canvas.createGraphics();
        ImageHFPaintable paintable = new ImageHFPaintable(new Point(5, 5), new ImageHFElement(image(4, 3, Color.RED)));
        paintable.paint(g, 1);
        // The 4 x 3 red image is drawn at (5, 5), so (6, 6) falls inside it and (1, 1) stays
        // white.
        assertEquals(Color.RED.getRGB(), canvas.getRGB(6, 6));
        assertEquals(Color.WHITE.getRGB(), canvas.getRGB(1, 1));
        g.setColor(Color.BLACK);
        new TextHFPaintable(new Point(0, 20), new TextHFElement("MMM", FRFont.getInstance("Dialog", 1, 14)), 1).paint(g, 1);
        boolean drawn = false;
        // Scans the lower half, from row 20 where the text is placed, for any non-white pixel
        // instead of testing one fixed pixel, because glyph shapes depend on the font.
        for (int x = 0; x < 40 && !drawn; x++) {
            for (int y = 20; y < 40 && !drawn; y++) {
                drawn = canvas.getRGB(x, y) != Color.WHITE.getRGB();
            }
        }
        assertTrue(drawn);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(paintable);
        out.close();
        ImageHFPaintable back = (ImageHFPaintable) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // After deserializing, the paint location and the image width of 4 must both match.
        assertEquals(new Point(5, 5), back.getPaintLocation());
        ImageHFElement element = (ImageHFElement) back.getHFElement();
        assertEquals(4, element.getImage().getWidth(null));
    }
}
