/*
 * Renders glyphs from factory prototypes over one fixed data set and checks the layout, the
 * painted pixels, the JSON form and the geometry of the pie slices. The pie-of-pie and bar-of-pie
 * prototypes move small entries into a second, smaller pie or bar, and the tests trace that
 * geometry with exact numbers. Each glyph is built from a clone of a prototype, so setting a title
 * never changes the shared prototype.
 */
package com.fr.chart.chartglyph;

import com.fr.chart.Chart;
import com.fr.chart.base.ChartCoreConstants;
import com.fr.chart.base.ChartFactory;
import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.chart.chartglyph.plotglyph.CompositePiePlotGlyph;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;
import org.json.JSONObject;
import org.junit.Test;

import java.awt.Color;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import static org.junit.Assert.*;

public class ChartGlyphTest {

    /**
     * Two categories (North, South) and three series A, B, C, with values per series {North,
     * South}: A 2 and 30, B 48 and 20, C 50 and 50; each category adds up to 100.
     */
    private static final NormalChartData DATA = new NormalChartData(new Object[]{"North", "South"},
            new Object[]{"A", "B", "C"}, new Object[][]{{"2", "30"}, {"48", "20"}, {"50", "50"}});

    private static ChartGlyph glyph(int kind, int type, String title) throws Exception {
        // The clone keeps the title change off the factory's shared prototype.
        Chart chart = (Chart)ChartFactory.getChartTypes(kind)[type].clone();
        chart.setTitle(title);
        return chart.createGlyph(DATA);
    }

    /**
     * @return the pixels of the colour in the area; of any dark colour for null
     */
    private static int count(BufferedImage image, Rectangle2D area, Color color) {
        // Scans every whole pixel from the area's top-left corner up to its max edges with the
        // alpha byte masked off; with a null colour it counts pixels whose lowest byte (blue) is
        // under 128.
        int n = 0;
        for (int x = (int)area.getX(); x < area.getMaxX(); x++) {
            for (int y = (int)area.getY(); y < area.getMaxY(); y++) {
                int rgb = image.getRGB(x, y) & 0xffffff;
                if (color == null ? (rgb & 0xff) < 128 : rgb == (color.getRGB() & 0xffffff)) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void columnAndPieAreLaidOutPaintedAndGiveJSON() throws Exception {
        ChartGlyph column = glyph(0, 0, "Sales");
        // Draws at 400 by 300, and the image comes back with an alpha channel.
        BufferedImage image = (BufferedImage)column.toImage(400, 300, 96);
        assertEquals(BufferedImage.TYPE_4BYTE_ABGR, image.getType());
        Rectangle2D title = column.getTitleGlyph().getBounds();
        Rectangle2D plot = column.getPlotGlyph().getBounds();
        Rectangle2D legend = column.getLegendGlyph().getBounds();
        // The title sits above the plot and the legend sits to the right of it.
        assertTrue(title.getMaxY() <= plot.getY() && legend.getX() >= plot.getMaxX());
        // The title is centred on the 400-pixel width, to within one pixel.
        assertEquals(200, title.getCenterX(), 1);
        assertTrue("title text", count(image, title, null) > 10);
        // The first fill colour is used for series A's columns.
        assertTrue("columns", count(image, plot, ChartCoreConstants.CHART_FILL_COLOR_ARRAY[0]) > 100);
        // a second drawing lays out the same: the layout shrinks copies of the bounds
        column.toImage(400, 300, 96);
        assertEquals(plot, column.getPlotGlyph().getBounds());

        JSONObject jo = column.toJSONObject();
        assertEquals("PlotGlyph", jo.getString("plotType"));
        assertEquals("Sales", jo.getJSONObject("titleGlyph").getString("text"));
        // One JSON series entry per data series: A, B and C.
        assertEquals(3, jo.getJSONObject("plotGlyph").getJSONArray("series").length());
        assertTrue(jo.has("legendGlyph") && !jo.has("dataSheetGlyph"));

        ChartGlyph pie = glyph(3, 0, "Share");
        image = (BufferedImage)pie.toImage(400, 300, 96);
        // The third fill colour is series C's, and C covers half of each pie.
        assertTrue("slices", count(image, pie.getPlotGlyph().getBounds(), ChartCoreConstants.CHART_FILL_COLOR_ARRAY[2]) > 100);
        Arc2D slice = (Arc2D)pie.getPlotGlyph().getSeries(2).getDataPoint(0).getShape();
        // Series C has 50 of North's 100, so its slice spans 180 degrees.
        assertEquals(180, slice.getAngleExtent(), 1e-9);
        assertEquals(pie, pie.clone());
    }

    @Test
    public void compositePieMovesSmallSlicesToTheSmallChart() throws Exception {
        // Pie prototype at position 1 (sub-type 2) is the pie of pie; it is drawn with no title.
        ChartGlyph pieOfPie = glyph(3, 1, null);
        pieOfPie.toImage(600, 300, 96);
        CompositePiePlotGlyph pg = (CompositePiePlotGlyph)pieOfPie.getPlotGlyph();
        // The two categories each get a cell of half the plot width, side by side.
        double cell = pg.getBounds().getWidth() / 2;
        // Series A's North value is 2 of 100, which is 2%.
        Arc2D small = (Arc2D)pg.getSeries(0).getDataPoint(0).getShape(); // 2 of 100: under 5%
        Arc2D main = (Arc2D)pg.getSeries(1).getDataPoint(0).getShape();
        Arc2D last = (Arc2D)pg.getSeries(2).getDataPoint(0).getShape();
        assertEquals(0.8 * cell, small.getCenterX(), 1e-6);
        assertEquals(0.3 * cell, main.getCenterX(), 1e-6);
        // A is the only small North entry, so it fills the whole small pie.
        assertEquals(360, small.getAngleExtent(), 1e-6);      // alone in the small pie
        assertEquals(main.getWidth() / 2, small.getWidth(), 1e-6);
        // The main North pie holds B and C, 48 + 50 = 98, so C's 50 gives 360 × 50 / 98 ≈ 183.67
        // degrees.
        assertEquals(360 * 50 / 98.0, last.getAngleExtent(), 1e-6);
        // The main pie starts at about 91.84 degrees, half of C's extent.
        assertEquals(360 * 50 / 98.0 / 2, main.getAngleStart(), 1e-6); // half the last series' share
        // South has no small entry: all three in the main pie
        assertEquals(0.3 * cell + cell, ((Arc2D)pg.getSeries(0).getDataPoint(1).getShape()).getCenterX(), 1e-6);

        // Pie prototype at position 2 (sub-type 3) is the bar of pie: small entries become
        // rectangles instead of slices.
        ChartGlyph barOfPie = glyph(3, 2, null);
        barOfPie.toImage(600, 300, 96);
        PlotGlyph bar = barOfPie.getPlotGlyph();
        assertTrue(bar.getSeries(0).getDataPoint(0).getShape() instanceof Rectangle2D);
        assertTrue(bar.getSeries(1).getDataPoint(0).getShape() instanceof Arc2D);
        assertEquals(3, bar.toJSONObject().getInt("subType"));
        // two small entries after a main one fill the bar, one under the other
        ChartGlyph stacked = ((Chart)ChartFactory.getChartTypes(3)[2].clone()).createGlyph(new NormalChartData(
                new Object[]{"North"}, new Object[]{"A", "B", "C", "D"}, new Object[][]{{"48"}, {"2"}, {"3"}, {"47"}}));
        stacked.toImage(600, 300, 96);
        Rectangle2D b = (Rectangle2D)stacked.getPlotGlyph().getSeries(1).getDataPoint(0).getShape();
        Rectangle2D c = (Rectangle2D)stacked.getPlotGlyph().getSeries(2).getDataPoint(0).getShape();
        // The bar's top is half the plot height minus B's width.
        assertEquals(stacked.getPlotGlyph().getBounds().getHeight() / 2 - b.getWidth(), b.getY(), 1e-6);
        assertEquals(b.getMaxY(), c.getY(), 1e-6);
        // B and C together are twice B's width tall, so the bar runs from half the height minus
        // that width to half the height plus it.
        assertEquals(b.getY() + 2 * b.getWidth(), c.getMaxY(), 1e-6);
    }
}
