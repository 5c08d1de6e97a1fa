package com.fr.chart.chartglyph.plotglyph;

import com.fr.base.core.GraphHelper;
import com.fr.chart.condition.AttrAlpha;
import com.fr.chart.condition.AttrLineStyle;
import com.fr.chart.condition.AttrMarkerType;
import com.fr.chart.plot.datapoint.DataPoint;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Stand-in for the line, area, radar and scatter plot glyphs: one line per series through its
 * values at the categories' centres, with the conditions' line style and marker, and the area
 * under it filled when the plot fills.
 */
public class LinePlotGlyph extends PlotGlyph {

    private static final long serialVersionUID = 1L;
    private static final double MARKER_SIZE = 6;

    private boolean filled;

    public LinePlotGlyph(boolean filled) {
        this.filled = filled;
    }

    /**
     * Gives each data point a small square round its place on the line.
     */
    public void layoutDataSeriesGlyph(int res) {
        double cell = dataBounds.getWidth() / Math.max(1, getCategoryCount());
        for (int c = 0; c < getCategoryCount(); c++) {
            double sum = 0;
            for (int s = 0; s < getSeriesSize(); s++) {
                DataPoint dp = getSeries(s).getDataPoint(c);
                sum = plot.isStacked() ? sum + drawValue(dp) : drawValue(dp);
                double x = dataBounds.getX() + (c + 0.5) * cell, y = valueToPosition(sum);
                dp.setShape(new Rectangle2D.Double(x - MARKER_SIZE / 2, y - MARKER_SIZE / 2, MARKER_SIZE, MARKER_SIZE));
            }
        }
    }

    protected void drawSeries(Graphics2D g2d, int res, Color[] colors) {
        if (getCategoryCount() == 0) {
            return;
        }
        Composite oldComposite = g2d.getComposite();
        double base = valueToPosition(0);
        for (int s = 0; s < getSeriesSize(); s++) {
            GeneralPath line = new GeneralPath();
            for (int c = 0; c < getCategoryCount(); c++) {
                Rectangle2D r = getSeries(s).getDataPoint(c).getShape().getBounds2D();
                if (c == 0) {
                    line.moveTo((float)r.getCenterX(), (float)r.getCenterY());
                } else {
                    line.lineTo((float)r.getCenterX(), (float)r.getCenterY());
                }
            }
            g2d.setColor(colors[s % colors.length]);
            if (filled) {
                GeneralPath area = (GeneralPath)line.clone();
                area.lineTo((float)getSeries(s).getDataPoint(getCategoryCount() - 1).getShape().getBounds2D().getCenterX(), (float)base);
                area.lineTo((float)getSeries(s).getDataPoint(0).getShape().getBounds2D().getCenterX(), (float)base);
                area.closePath();
                float alpha = ((AttrAlpha)getCondition(AttrAlpha.class, s, 0)).getAlpha();
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                g2d.fill(area);
                g2d.setComposite(oldComposite);
            }
            int lineStyle = ((AttrLineStyle)getCondition(AttrLineStyle.class, s, 0)).getLineStyle();
            if (lineStyle != 0) {
                GraphHelper.draw(g2d, line, lineStyle);
            }
            for (int c = 0; c < getCategoryCount(); c++) {
                Rectangle2D r = getSeries(s).getDataPoint(c).getShape().getBounds2D();
                ((AttrMarkerType)getCondition(AttrMarkerType.class, s, c)).getMarkerType().paint(g2d, r.getCenterX(), r.getCenterY(), MARKER_SIZE);
            }
        }
    }
}
