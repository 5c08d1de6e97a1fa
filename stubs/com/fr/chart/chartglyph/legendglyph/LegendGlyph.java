package com.fr.chart.chartglyph.legendglyph;

import com.fr.chart.Legend;
import com.fr.chart.attr.TextAttr;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;
import com.fr.chart.chartglyph.plotglyph.shapeglyph.RectangleGlyph;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the legend glyph: a coloured square and the name of each series, in a column at
 * the left or right of the chart, or in a row at its top or bottom.
 */
public class LegendGlyph extends RectangleGlyph {

    private static final long serialVersionUID = 1L;
    private static final double GAP = 4;

    private String[] names;
    private Color[] colors;
    private int position;
    private TextAttr textAttr;

    public LegendGlyph(Legend legend, PlotGlyph plotGlyph) {
        position = legend.getPosition();
        textAttr = new TextAttr(legend.getFRFont());
        names = new String[plotGlyph.getSeriesSize()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(plotGlyph.getSeries(i).getName());
        }
        colors = ChartGlyph.doFillStyle(plotGlyph);
    }

    private boolean isRow() {
        return position == Legend.TOP || position == Legend.BOTTOM;
    }

    private double itemWidth(int i, int res) {
        Dimension2D d = GlyphUtils.calculateTextDimensionWithNoRotation(names[i], textAttr, res);
        return d.getHeight() + GAP + d.getWidth() + GAP;
    }

    private double lineHeight(int res) {
        return GlyphUtils.calculateTextDimensionWithNoRotation("Ag", textAttr, res).getHeight();
    }

    /**
     * Takes the legend's place at its side of the chart bounds and cuts it (and a gap) from them.
     */
    public void layoutLegendAndRefreshChartBounds(Rectangle2D chartBounds, double widthGap, double heightGap, int res) {
        double w = 0, h = 0, lh = lineHeight(res);
        for (int i = 0; i < names.length; i++) {
            w = isRow() ? w + itemWidth(i, res) : Math.max(w, itemWidth(i, res));
            h = isRow() ? lh : h + lh;
        }
        w = Math.min(w + GAP, chartBounds.getWidth());
        h = Math.min(h + GAP, chartBounds.getHeight());
        double x = chartBounds.getX(), y = chartBounds.getY();
        if (position == Legend.TOP) {
            x += (chartBounds.getWidth() - w) / 2;
            chartBounds.setRect(chartBounds.getX(), y + h + heightGap, chartBounds.getWidth(), chartBounds.getHeight() - h - heightGap);
        } else if (position == Legend.BOTTOM) {
            x += (chartBounds.getWidth() - w) / 2;
            y = chartBounds.getMaxY() - h;
            chartBounds.setRect(chartBounds.getX(), chartBounds.getY(), chartBounds.getWidth(), chartBounds.getHeight() - h - heightGap);
        } else if (position == Legend.LEFT) {
            y += (chartBounds.getHeight() - h) / 2;
            chartBounds.setRect(x + w + widthGap, chartBounds.getY(), chartBounds.getWidth() - w - widthGap, chartBounds.getHeight());
        } else {
            x = chartBounds.getMaxX() - w;
            y += (chartBounds.getHeight() - h) / 2;
            chartBounds.setRect(chartBounds.getX(), chartBounds.getY(), chartBounds.getWidth() - w - widthGap, chartBounds.getHeight());
        }
        setBounds(new Rectangle2D.Double(x, y, w, h));
    }

    public void draw(Graphics g, int res) {
        Rectangle2D b = getBounds();
        if (b == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D)g;
        g2d.translate(b.getX(), b.getY());
        super.draw(g2d, res);
        double x = GAP / 2, y = GAP / 2, lh = lineHeight(res);
        for (int i = 0; i < names.length; i++) {
            g2d.setColor(colors[i % colors.length]);
            g2d.fill(new Rectangle2D.Double(x, y + lh / 4, lh / 2, lh / 2));
            GlyphUtils.drawLabelWithNoRotation(g2d, names[i], textAttr, new Rectangle2D.Double(x + lh / 2 + GAP, y, 0, lh), res);
            if (isRow()) {
                x += itemWidth(i, res);
            } else {
                y += lh;
            }
        }
        g2d.translate(-b.getX(), -b.getY());
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = super.toJSONObject();
        JSONArray items = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            items.put(new JSONObject().put("name", names[i]).put("color", toHex(colors[i % colors.length])));
        }
        jo.put("items", items);
        jo.put("position", position);
        jo.put("textAttr", textAttr.toJSONObject());
        return jo;
    }
}
