package com.fr.chart.chartglyph.plotglyph;

import com.fr.chart.attr.ArcHighLightChart;
import com.fr.chart.attr.TextAttr;
import com.fr.chart.base.PieLabelData;
import com.fr.chart.chartglyph.titleglyph.LabelGlyph;
import com.fr.chart.plot.datapoint.DataPoint;
import com.fr.chart.plot.datapoint.DataPoint4Pie;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pie plot glyph: a pie per category, side by side, with a slice per series and
 * each slice's share as its label. The layout goes through the hooks that the composite pie
 * overrides (start angles, shares, totals, centres, slice shapes, label radius, highlight).
 */
public class PiePlotGlyph extends PlotGlyph {

    private static final long serialVersionUID = 1L;
    /** Labels sit this far out, in radii, from a pie's centre. */
    public static final double OUTSIDE_LABEL_RADIUS_COEFFICIENT = 1.15;
    private static final double RADIUS_COEFFICIENT = 0.6;

    protected double startAngle = 90;
    protected boolean isSeparateOut = false;
    private List pieLabels = new ArrayList();
    private List labelAnchors = new ArrayList();
    private List leadLines = new ArrayList();
    private int labelRes = 96;

    protected DataPoint createDataPoint(Object category, Object series, double value) {
        return new DataPoint4Pie(category, series, value);
    }

    public double getStartAngle() {
        return startAngle;
    }

    public void layoutDataSeriesGlyph(int res) {
        double cellWidth = getBounds().getWidth() / Math.max(1, getCategoryCount());
        labelRes = res;
        pieLabels.clear();
        labelAnchors.clear();
        for (int c = 0; c < getCategoryCount(); c++) {
            PieLabelData labelData = initLabelData(res, c, cellWidth);
            dealWithDataSeries(labelData);
            addHightChartWhenNotSeparate(labelData.centerPoint, c, labelData.radius, cellWidth);
        }
        dealLabelBoundsInOrder();
        dealLeadLineSeries();
    }

    /**
     * The pie of a category: in the middle of its cell (or where its last series' slice goes)
     * with the best radius for the cell, and a label for each slice.
     */
    protected PieLabelData initLabelData(int res, int categoryIndex, double cellWidth) {
        Rectangle2D b = getBounds();
        Point2D center = new Point2D.Double(categoryIndex * cellWidth + cellWidth / 2, b.getHeight() / 2);
        if (getSeriesSize() > 0) {
            Point2D p = getCenterPoint(getSeries(getSeriesSize() - 1).getDataPoint(categoryIndex), getSeriesSize() - 1, categoryIndex);
            center = p == null ? center : p;
        }
        double radius = deal4BestRad(Math.min(cellWidth, b.getHeight()) / 2 * RADIUS_COEFFICIENT, categoryIndex);
        for (int s = 0; s < getSeriesSize(); s++) {
            TextAttr ta = plot.getLegend() == null ? new TextAttr() : new TextAttr(plot.getLegend().getFRFont());
            pieLabels.add(new LabelGlyph(Math.round(getPercent(s, categoryIndex) * 100) + "%", ta));
        }
        return new PieLabelData(center, categoryIndex, radius);
    }

    protected double deal4BestRad(double bestRad, int category) {
        return bestRad;
    }

    /**
     * Gives each series' slice of the category its shape, and its label its anchor.
     */
    protected void dealWithDataSeries(PieLabelData labelData) {
        int c = labelData.categoryIndex;
        for (int s = 0; s < getSeriesSize(); s++) {
            DataPoint dp = getSeries(s).getDataPoint(c);
            double da = getPercent(s, c) * 360.0;
            Point2D center = getCenterPoint(dp, s, c);
            center = center == null ? labelData.centerPoint : center;
            Shape shape = getArc2D(center, labelData.radius, da, s, c, dp);
            dp.setShape(shape);
            double r = changeRadius(c, s, labelData.radius);
            if (shape instanceof Arc2D) {
                Arc2D arc = (Arc2D)shape;
                double mid = Math.toRadians(arc.getAngleStart() + arc.getAngleExtent() / 2);
                labelAnchors.add(new Point2D.Double(arc.getCenterX() + Math.cos(mid) * r, arc.getCenterY() - Math.sin(mid) * r));
            } else {
                Rectangle2D rb = shape == null ? new Rectangle2D.Double() : shape.getBounds2D();
                labelAnchors.add(new Point2D.Double(rb.getCenterX(), rb.getCenterY()));
            }
        }
    }

    /**
     * @return the angle a series' slice starts at: the start angle plus the earlier slices
     */
    protected double getSeriesStartAngle(int categoryIndex, int seriesIndex) {
        double angle = getStartAngle();
        for (int i = 0; i < seriesIndex; i++) {
            angle += getPercent(i, categoryIndex) * 360.0;
        }
        return angle;
    }

    protected double getPercent(int seriesIndex, int categoryIndex) {
        double total = getTotalValue(categoryIndex, isMainPie(seriesIndex, categoryIndex));
        return total <= 0 ? 0 : Math.abs(getSeries(seriesIndex).getDataPoint(categoryIndex).getValue()) / total;
    }

    /**
     * @return the sum of the absolute values of the category (a plain pie has one group)
     */
    protected double getTotalValue(int categoryIndex, boolean isMainFlag) {
        double sigma = 0;
        for (int i = 0; i < getSeriesSize(); i++) {
            sigma += Math.abs(getSeries(i).getDataPoint(categoryIndex).getValue());
        }
        return sigma;
    }

    protected boolean isMainPie(int seriesIndex, int categoryIndex) {
        return true;
    }

    /**
     * @return how far from the centre the slice's label sits
     */
    protected double changeRadius(int categoryIndex, int seriesIndex, double radius) {
        return radius * OUTSIDE_LABEL_RADIUS_COEFFICIENT;
    }

    /**
     * @return the centre of a slice's pie, or null for the category's own centre
     */
    protected Point2D getCenterPoint(DataPoint dp, int seriesIndex, int categoryIndex) {
        return null;
    }

    protected Shape getArc2D(Point2D centerPoint, double radius, double da, int seriesIndex, int categoryIndex, DataPoint dp) {
        return getDataPointShape(centerPoint, da, radius, seriesIndex, categoryIndex);
    }

    /**
     * @return the slice of a series: a pie arc from the series' start angle, da degrees wide
     */
    protected Shape getDataPointShape(Point2D center, double da, double radius, int seriesIndex, int categoryIndex) {
        return new Arc2D.Double(center.getX() - radius, center.getY() - radius, radius * 2, radius * 2,
                getSeriesStartAngle(categoryIndex, seriesIndex), da, Arc2D.PIE);
    }

    /**
     * Adds a highlight ring round the pie when the plot is highlighted and the slices are not
     * pulled out.
     */
    protected void addHightChartWhenNotSeparate(Point2D p, int categoryIndex, double radius, double width) {
        if (isHighChart() && !isSeparateOut && p != null) {
            addHighLightChart(new ArcHighLightChart(new Arc2D.Double(p.getX() - radius, p.getY() - radius,
                    radius * 2, radius * 2, 0, 360, Arc2D.OPEN)));
        }
    }

    /**
     * @return the angle, in radians counter-clockwise from the x axis, of a point seen from the
     * centre; 0 without a point
     */
    protected double getAngle4Pie(double radius, Point2D center, Point2D point) {
        if (point == null) {
            return 0;
        }
        return Math.atan2(center.getY() - point.getY(), point.getX() - center.getX());
    }

    /**
     * Centres each label on its anchor, in the order of the slices.
     */
    protected void dealLabelBoundsInOrder() {
        for (int i = 0; i < pieLabels.size() && i < labelAnchors.size(); i++) {
            LabelGlyph label = (LabelGlyph)pieLabels.get(i);
            Point2D p = (Point2D)labelAnchors.get(i);
            Dimension2D d = label.preferredDimensionWithNoRotation(labelRes);
            label.setBounds(new Rectangle2D.Double(p.getX() - d.getWidth() / 2, p.getY() - d.getHeight() / 2, d.getWidth(), d.getHeight()));
        }
    }

    /**
     * Joins each label that sits outside its slice's arc to the arc's edge.
     */
    protected void dealLeadLineSeries() {
        leadLines.clear();
        int i = 0;
        for (int c = 0; c < getCategoryCount(); c++) {
            for (int s = 0; s < getSeriesSize(); s++, i++) {
                Shape shape = getSeries(s).getDataPoint(c).getShape();
                if (!(shape instanceof Arc2D) || i >= labelAnchors.size()) {
                    continue;
                }
                Arc2D arc = (Arc2D)shape;
                Point2D p = (Point2D)labelAnchors.get(i);
                double r = arc.getWidth() / 2;
                if (p.distance(arc.getCenterX(), arc.getCenterY()) > r) {
                    double mid = Math.toRadians(arc.getAngleStart() + arc.getAngleExtent() / 2);
                    GeneralPath path = new GeneralPath();
                    path.moveTo((float)(arc.getCenterX() + Math.cos(mid) * r), (float)(arc.getCenterY() - Math.sin(mid) * r));
                    path.lineTo((float)p.getX(), (float)p.getY());
                    leadLines.add(path);
                }
            }
        }
    }

    /**
     * Fills the slices, then draws the lead lines and the labels.
     */
    protected void drawSeries(Graphics2D g2d, int res, Color[] colors) {
        super.drawSeries(g2d, res, colors);
        g2d.setColor(Color.GRAY);
        for (int i = 0; i < leadLines.size(); i++) {
            g2d.draw((Shape)leadLines.get(i));
        }
        for (int i = 0; i < pieLabels.size(); i++) {
            LabelGlyph label = (LabelGlyph)pieLabels.get(i);
            if (label.getBounds() != null) {
                label.draw(g2d, res);
            }
        }
    }

    public Object clone() throws CloneNotSupportedException {
        PiePlotGlyph pg = (PiePlotGlyph)super.clone();
        pg.pieLabels = new ArrayList();
        pg.labelAnchors = new ArrayList();
        pg.leadLines = new ArrayList();
        return pg;
    }
}
