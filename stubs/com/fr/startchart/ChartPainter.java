package com.fr.startchart;

import com.fr.base.Style;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.plotglyph.shapeglyph.Glyph;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * Stand-in for the chart painter: the chart glyphs of a chart collection at a size, of which the
 * selected one is painted.
 */
public class ChartPainter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private ChartGlyph[] glyphs;
    private String[] widgetDependenced = new String[0];
    private int width;
    private int height;
    private int selectedIndex = 0;

    /**
     * @param id the id of the chart collection painted
     */
    public ChartPainter(String id, ChartGlyph[] glyphs, int width, int height) {
        this.id = id;
        this.glyphs = glyphs;
        this.width = width;
        this.height = height;
    }

    /**
     * @return the id the painter is kept under in a session; its glyphs' drawing attributes are
     * kept under the id followed by "__index__" and the glyph's index
     */
    public String getID() {
        return id;
    }

    public int getGlyphCount() {
        return glyphs.length;
    }

    public Glyph getGlyph(int index) {
        return glyphs[index];
    }

    /**
     * @return the names of the widgets whose values the chart's data depends on
     */
    public String[] getWidgetDependenced() {
        return widgetDependenced;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Selects the chart to paint; an index out of range is ignored.
     */
    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex >= 0 && selectedIndex < glyphs.length) {
            this.selectedIndex = selectedIndex;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Paints the selected chart into a box of the size, at the resolution. The stand-in draws
     * the chart only, not the style of the box.
     */
    public void paint(Graphics g, int width, int height, int res, Style style) {
        if (glyphs.length == 0) {
            return;
        }
        ChartGlyph glyph = glyphs[selectedIndex];
        glyph.setBounds(new Rectangle2D.Double(0, 0, width, height));
        glyph.draw((Graphics2D)g, res);
    }
}
