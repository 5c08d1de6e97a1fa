/*
 * Copies a plot glyph's category names, series names and values through setDataWithoutLegendItems,
 * then draws them as a grid. The grid has a header row of categories, then one row per series,
 * with the series name in a first column whose width comes from getPrefferedSize. doLayout
 * stretches the bounds to the plot's right edge, and draw works in coordinates translated by those
 * bounds, drawing nothing while the bounds are null.
 */
package com.fr.chart.chartglyph.plotglyph.datasheetglyph;

import com.fr.base.core.DoubleDimension2D;
import com.fr.chart.attr.TextAttr;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;
import com.fr.chart.chartglyph.plotglyph.shapeglyph.RectangleGlyph;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the data sheet glyph: the table of the plot's values under it, a row per series
 * (its name in the first column) and a column per category, lined up with the plot.
 */
public class DataSheetGlyph extends RectangleGlyph {

    private static final long serialVersionUID = 1L;
    private static final double GAP = 4;

    private String[] categories = new String[0];
    private String[] series = new String[0];
    private double[][] values = new double[0][0];
    private TextAttr textAttr = new TextAttr();

    /**
     * Takes the categories, series and values of the plot glyph.
     */
    public void setDataWithoutLegendItems(PlotGlyph plotGlyph) {
        categories = new String[plotGlyph.getCategoryCount()];
        for (int c = 0; c < categories.length; c++) {
            categories[c] = String.valueOf(plotGlyph.getCategory(c));
        }
        series = new String[plotGlyph.getSeriesSize()];
        values = new double[series.length][categories.length];
        for (int s = 0; s < series.length; s++) {
            series[s] = String.valueOf(plotGlyph.getSeries(s).getName());
            for (int c = 0; c < categories.length; c++) {
                values[s][c] = plotGlyph.getSeries(s).getDataPoint(c).getValue();
            }
        }
    }

    private double rowHeight(int res) {
        return GlyphUtils.calculateTextDimensionWithNoRotation("Ag", textAttr, res).getHeight() + GAP;
    }

    /**
     * @return the width of the series name column and the height of all rows
     */
    public Dimension2D getPrefferedSize(int res) {
        double w = 0;
        for (int s = 0; s < series.length; s++) {
            w = Math.max(w, GlyphUtils.calculateTextDimensionWithNoRotation(series[s], textAttr, res).getWidth());
        }
        return new DoubleDimension2D(w + GAP * 2, rowHeight(res) * (series.length + 1));
    }

    /**
     * Stretches the sheet from its left edge to the right edge of the plot.
     */
    public void doLayout(PlotGlyph plotGlyph) {
        Rectangle2D b = getBounds();
        Rectangle2D pb = plotGlyph.getBounds();
        setBounds(new Rectangle2D.Double(b.getX(), b.getY(), pb.getMaxX() - b.getX(), b.getHeight()));
    }

    public void draw(Graphics g, int res) {
        Rectangle2D b = getBounds();
        if (b == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D)g;
        g2d.translate(b.getX(), b.getY());
        super.draw(g2d, res);
        double first = getPrefferedSize(res).getWidth(), rh = rowHeight(res);
        double cw = categories.length == 0 ? 0 : (b.getWidth() - first) / categories.length;
        g2d.setColor(Color.GRAY);
        for (int r = 0; r <= series.length + 1; r++) {
            g2d.draw(new Line2D.Double(0, r * rh, b.getWidth(), r * rh));
        }
        for (int c = 0; c <= categories.length; c++) {
            g2d.draw(new Line2D.Double(first + c * cw, 0, first + c * cw, rh * (series.length + 1)));
        }
        for (int c = 0; c < categories.length; c++) {
            cell(g2d, categories[c], first + c * cw, 0, res);
        }
        for (int s = 0; s < series.length; s++) {
            cell(g2d, series[s], 0, (s + 1) * rh, res);
            for (int c = 0; c < categories.length; c++) {
                double v = values[s][c];
                cell(g2d, v == Math.rint(v) ? String.valueOf((long)v) : String.valueOf(v), first + c * cw, (s + 1) * rh, res);
            }
        }
        g2d.translate(-b.getX(), -b.getY());
    }

    private void cell(Graphics2D g2d, String text, double x, double y, int res) {
        GlyphUtils.drawLabelWithNoRotation(g2d, text, textAttr, new Rectangle2D.Double(x + GAP / 2, y + GAP / 2, 0, 0), res);
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = super.toJSONObject();
        JSONArray rows = new JSONArray();
        for (int s = 0; s < series.length; s++) {
            JSONArray row = new JSONArray();
            row.put(series[s]);
            for (int c = 0; c < categories.length; c++) {
                row.put(values[s][c]);
            }
            rows.put(row);
        }
        jo.put("rows", rows);
        return jo;
    }
}
