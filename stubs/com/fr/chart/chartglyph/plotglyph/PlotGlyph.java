package com.fr.chart.chartglyph.plotglyph;

import com.fr.base.core.GraphHelper;
import com.fr.chart.attr.ArcHighLightChart;
import com.fr.chart.attr.TextAttr;
import com.fr.chart.base.ChartCoreConstants;
import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.plotglyph.shapeglyph.RectangleGlyph;
import com.fr.chart.chartglyph.titleglyph.LabelGlyph;
import com.fr.chart.condition.AttrAlpha;
import com.fr.chart.condition.AttrBorder;
import com.fr.chart.condition.ConditionCollection;
import com.fr.chart.plot.Plot;
import com.fr.chart.plot.axis.Axis;
import com.fr.chart.plot.datapoint.DataPoint;
import com.fr.data.condition.Result;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the plot glyph: it holds the data given to a plot as series of data points, lays
 * out a value axis and the category labels (through LabelGlyph) and draws plain columns (bars
 * when the plot is horizontal, stacked when it is stacked). Line and pie kinds override the
 * series layout and drawing.
 */
public class PlotGlyph extends RectangleGlyph {

    private static final long serialVersionUID = 1L;
    protected static final double AXIS_GAP = 4;
    private static final int TICK_COUNT = 5;

    protected Plot plot;
    protected Object[] categories = new Object[0];
    private List seriesList = new ArrayList();
    private int deep3DBase;
    private boolean highChart;
    private List highLightCharts = new ArrayList();
    /** The area of the data inside the plot, in plot coordinates. */
    protected Rectangle2D dataBounds;
    protected double minValue = 0, maxValue = 1;
    private List labels = new ArrayList();

    /**
     * Takes the plot's settings and the data, and works out each value's share of its category
     * and the value range.
     */
    public void setPlotData(Plot plot, NormalChartData data) {
        this.plot = plot;
        categories = new Object[data.getCategoryCount()];
        for (int c = 0; c < categories.length; c++) {
            categories[c] = data.getCategory(c);
        }
        seriesList.clear();
        for (int s = 0; s < data.getSeriesCount(); s++) {
            DataSeries ds = new DataSeries(data.getSeries(s));
            for (int c = 0; c < categories.length; c++) {
                ds.addDataPoint(createDataPoint(categories[c], data.getSeries(s), data.getValue(s, c)));
            }
            seriesList.add(ds);
        }
        for (int c = 0; c < categories.length; c++) {
            double total = 0;
            for (int s = 0; s < getSeriesSize(); s++) {
                total += Math.abs(getSeries(s).getDataPoint(c).getValue());
            }
            for (int s = 0; s < getSeriesSize(); s++) {
                DataPoint dp = getSeries(s).getDataPoint(c);
                dp.setPercentValue(total == 0 ? 0 : Math.abs(dp.getValue()) / total);
            }
        }
        calculateRange();
    }

    protected DataPoint createDataPoint(Object category, Object series, double value) {
        return new DataPoint(category, series, value);
    }

    /**
     * @return the value a data point is drawn at: its signed share in a percent stack
     */
    protected double drawValue(DataPoint dp) {
        return isPercentStacked() ? (dp.getValue() < 0 ? -dp.getPercentValue() : dp.getPercentValue()) : dp.getValue();
    }

    private boolean isPercentStacked() {
        return plot.isStacked() && plot.getyAxis() != null && plot.getyAxis().isPercentage();
    }

    private void calculateRange() {
        double min = 0, max = 0;
        for (int c = 0; c < categories.length; c++) {
            double pos = 0, neg = 0;
            for (int s = 0; s < getSeriesSize(); s++) {
                double v = drawValue(getSeries(s).getDataPoint(c));
                if (plot.isStacked()) {
                    pos += Math.max(v, 0);
                    neg += Math.min(v, 0);
                } else {
                    pos = Math.max(pos, v);
                    neg = Math.min(neg, v);
                }
            }
            max = Math.max(max, pos);
            min = Math.min(min, neg);
        }
        if (max == min) {
            max = min + 1;
        }
        double step = niceStep((max - min) / TICK_COUNT);
        maxValue = Math.ceil(max / step - 1e-9) * step;
        minValue = Math.floor(min / step + 1e-9) * step;
    }

    private static double niceStep(double raw) {
        double p = Math.pow(10, Math.floor(Math.log10(raw)));
        double f = raw / p;
        return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * p;
    }

    public String getPlotGlyphType() {
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
    }

    public int getSeriesSize() {
        return seriesList.size();
    }

    public DataSeries getSeries(int index) {
        return (DataSeries)seriesList.get(index);
    }

    public int getCategoryCount() {
        return categories.length;
    }

    public Object getCategory(int index) {
        return categories[index];
    }

    public ConditionCollection getConditionCollection() {
        return plot.getConditionCollection();
    }

    /**
     * @return the conditions' attribute of a class for one data point
     */
    protected Object getCondition(Class cls, int seriesIndex, int categoryIndex) {
        DataPoint dp = getSeries(seriesIndex).getDataPoint(categoryIndex);
        Result result = new Result().put(ChartCoreConstants.SERIES_INDEX, new Integer(seriesIndex))
                .put(ChartCoreConstants.SERIES_NAME, dp.getSeries()).put(ChartCoreConstants.CATEGORY_NAME, dp.getCategory())
                .put(ChartCoreConstants.VALUE, new Double(dp.getValue()));
        return getConditionCollection().getDataSeriesCondition(cls, result);
    }

    /** The plain axes have no unit label at the right. */
    public double getPreGap4AxisRightUnit() {
        return 0;
    }

    /** The plain axes have no unit label at the top. */
    public double getPreGap4AxisTopUnit() {
        return 0;
    }

    /**
     * @return the width left of the data area (the labels of the left axis), which a data sheet
     * shares
     */
    public double getPreLeft4DataSheet(int res) {
        if (plot.getxAxis() == null) {
            return 0;
        }
        return maxLabelSize(leftLabels(), res, true) + AXIS_GAP;
    }

    public void set3DDeepBase(int deep3DBase) {
        this.deep3DBase = deep3DBase;
    }

    public void setHighChart(boolean highChart) {
        this.highChart = highChart;
    }

    public boolean isHighChart() {
        return highChart;
    }

    public void addHighLightChart(ArcHighLightChart chart) {
        highLightCharts.add(chart);
    }

    public void clearHighChart() {
        highLightCharts.clear();
    }

    private Axis categoryAxis() {
        return plot.getxAxis();
    }

    private Axis valueAxis() {
        return plot.getyAxis();
    }

    private List valueLabels() {
        List list = new ArrayList();
        for (int i = 0; i <= TICK_COUNT; i++) {
            list.add(new LabelGlyph(valueAxis().formatValue(minValue + (maxValue - minValue) * i / TICK_COUNT), valueAxis().getTextAttr()));
        }
        return list;
    }

    private List categoryLabels() {
        List list = new ArrayList();
        if (categoryAxis().isShowAxisLabel()) {
            for (int c = 0; c < categories.length; c++) {
                list.add(new LabelGlyph(String.valueOf(categories[c]), categoryAxis().getTextAttr()));
            }
        }
        return list;
    }

    private List leftLabels() {
        return plot.isHorizontal() ? categoryLabels() : valueLabels();
    }

    private static double maxLabelSize(List labels, int res, boolean width) {
        double max = 0;
        for (int i = 0; i < labels.size(); i++) {
            Dimension2D d = ((LabelGlyph)labels.get(i)).preferredDimensionWithRotation(res);
            max = Math.max(max, width ? d.getWidth() : d.getHeight());
        }
        return max;
    }

    /**
     * Shrinks the plot's bounds to the data area inside the axes and places the axis labels
     * outside it: values left and categories below, or the other way round for a horizontal
     * plot. Plots without axes keep all their area.
     */
    public void layoutAxisGlyph(int res) {
        Rectangle2D b = getBounds();
        labels.clear();
        if (plot.getxAxis() == null) {
            dataBounds = new Rectangle2D.Double(0, 0, b.getWidth(), b.getHeight());
            return;
        }
        List left = leftLabels();
        List bottom = plot.isHorizontal() ? valueLabels() : categoryLabels();
        double leftW = maxLabelSize(left, res, true) + AXIS_GAP;
        double bottomH = maxLabelSize(bottom, res, false) + AXIS_GAP;
        setBounds(new Rectangle2D.Double(b.getX() + leftW, b.getY() + AXIS_GAP, Math.max(0, b.getWidth() - leftW - AXIS_GAP),
                Math.max(0, b.getHeight() - bottomH - AXIS_GAP)));
        dataBounds = new Rectangle2D.Double(0, 0, getBounds().getWidth(), getBounds().getHeight());
        for (int i = 0; i < left.size(); i++) {
            LabelGlyph label = (LabelGlyph)left.get(i);
            Dimension2D d = label.preferredDimensionWithNoRotation(res);
            double y = plot.isHorizontal() ? (left.size() - i - 0.5) * dataBounds.getHeight() / left.size()
                    : dataBounds.getHeight() * (1 - (double)i / (left.size() - 1));
            label.setBounds(new Rectangle2D.Double(-AXIS_GAP - d.getWidth(), y - d.getHeight() / 2, d.getWidth(), d.getHeight()));
            labels.add(label);
        }
        for (int i = 0; i < bottom.size(); i++) {
            LabelGlyph label = (LabelGlyph)bottom.get(i);
            Dimension2D d = label.preferredDimensionWithNoRotation(res);
            double x = plot.isHorizontal() ? dataBounds.getWidth() * i / (bottom.size() - 1)
                    : (i + 0.5) * dataBounds.getWidth() / bottom.size();
            label.setBounds(new Rectangle2D.Double(x - d.getWidth() / 2, dataBounds.getMaxY() + AXIS_GAP / 2, d.getWidth(), d.getHeight()));
            labels.add(label);
        }
    }

    /**
     * @return where a value falls along the value axis, in plot coordinates
     */
    protected double valueToPosition(double value) {
        double share = (value - minValue) / (maxValue - minValue);
        return plot.isHorizontal() ? dataBounds.getX() + share * dataBounds.getWidth()
                : dataBounds.getMaxY() - share * dataBounds.getHeight();
    }

    /**
     * Gives each data point its column: side by side in a category, or on top of each other when
     * stacked.
     */
    public void layoutDataSeriesGlyph(int res) {
        int cats = Math.max(1, getCategoryCount()), size = Math.max(1, getSeriesSize());
        double cell = (plot.isHorizontal() ? dataBounds.getHeight() : dataBounds.getWidth()) / cats;
        double group = cell * 0.7;
        double barW = plot.isStacked() ? group : group / size;
        for (int c = 0; c < getCategoryCount(); c++) {
            double pos = 0, neg = 0;
            for (int s = 0; s < getSeriesSize(); s++) {
                DataPoint dp = getSeries(s).getDataPoint(c);
                double v = drawValue(dp);
                double from = 0;
                if (plot.isStacked()) {
                    from = v >= 0 ? pos : neg;
                    if (v >= 0) {
                        pos += v;
                    } else {
                        neg += v;
                    }
                }
                double p1 = valueToPosition(from), p2 = valueToPosition(from + v);
                double along = c * cell + (cell - group) / 2 + (plot.isStacked() ? 0 : s * barW);
                if (plot.isHorizontal()) {
                    dp.setShape(new Rectangle2D.Double(Math.min(p1, p2), dataBounds.getMaxY() - along - barW, Math.abs(p2 - p1), barW));
                } else {
                    dp.setShape(new Rectangle2D.Double(dataBounds.getX() + along, Math.min(p1, p2), barW, Math.abs(p2 - p1)));
                }
            }
        }
    }

    /**
     * Draws the background, the axes, the series and the highlights, in plot coordinates.
     */
    public void draw(Graphics g, int res) {
        Rectangle2D b = getBounds();
        if (b == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D)g;
        g2d.translate(b.getX(), b.getY());
        super.draw(g2d, res);
        if (dataBounds != null) {
            drawAxes(g2d, res);
            drawSeries(g2d, res, ChartGlyph.doFillStyle(this));
        }
        for (int i = 0; i < highLightCharts.size(); i++) {
            ((ArcHighLightChart)highLightCharts.get(i)).draw(g2d);
        }
        g2d.translate(-b.getX(), -b.getY());
    }

    private void drawAxes(Graphics2D g2d, int res) {
        if (plot.getxAxis() == null) {
            return;
        }
        Color old = g2d.getColor();
        Axis axis = valueAxis();
        if (axis.getMainGridStyle() != 0) {
            g2d.setColor(axis.getMainGridColor());
            for (int i = 0; i <= TICK_COUNT; i++) {
                double p = valueToPosition(minValue + (maxValue - minValue) * i / TICK_COUNT);
                GraphHelper.draw(g2d, plot.isHorizontal() ? new Line2D.Double(p, dataBounds.getY(), p, dataBounds.getMaxY())
                        : new Line2D.Double(dataBounds.getX(), p, dataBounds.getMaxX(), p), axis.getMainGridStyle());
            }
        }
        g2d.setColor(Color.GRAY);
        g2d.draw(new Line2D.Double(dataBounds.getX(), dataBounds.getY(), dataBounds.getX(), dataBounds.getMaxY()));
        g2d.draw(new Line2D.Double(dataBounds.getX(), dataBounds.getMaxY(), dataBounds.getMaxX(), dataBounds.getMaxY()));
        for (int i = 0; i < labels.size(); i++) {
            ((LabelGlyph)labels.get(i)).draw(g2d, res);
        }
        g2d.setColor(old);
    }

    /**
     * Fills each data point's shape in its series' colour, with the alpha and border of the
     * conditions.
     */
    protected void drawSeries(Graphics2D g2d, int res, Color[] colors) {
        Composite oldComposite = g2d.getComposite();
        for (int s = 0; s < getSeriesSize(); s++) {
            for (int c = 0; c < getCategoryCount(); c++) {
                Shape shape = getSeries(s).getDataPoint(c).getShape();
                if (shape == null) {
                    continue;
                }
                float alpha = ((AttrAlpha)getCondition(AttrAlpha.class, s, c)).getAlpha();
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
                g2d.setColor(colors[s % colors.length]);
                g2d.fill(shape);
                g2d.setComposite(oldComposite);
                AttrBorder border = (AttrBorder)getCondition(AttrBorder.class, s, c);
                if (border.getBorderStyle() != 0) {
                    g2d.setColor(border.getBorderColor());
                    GraphHelper.draw(g2d, shape, border.getBorderStyle());
                }
            }
        }
    }

    public Object clone() throws CloneNotSupportedException {
        PlotGlyph pg = (PlotGlyph)super.clone();
        pg.seriesList = new ArrayList();
        for (int i = 0; i < seriesList.size(); i++) {
            pg.seriesList.add(getSeries(i).copy());
        }
        pg.highLightCharts = new ArrayList(highLightCharts);
        pg.labels = new ArrayList();
        return pg;
    }

    /**
     * Adds the categories, per series its name, colour and its points' values, shares and shape
     * bounds, and the script of the plot's hyperlink.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = super.toJSONObject();
        JSONArray cates = new JSONArray();
        for (int c = 0; c < categories.length; c++) {
            cates.put(String.valueOf(categories[c]));
        }
        jo.put("categories", cates);
        Color[] colors = ChartGlyph.doFillStyle(this);
        JSONArray series = new JSONArray();
        for (int s = 0; s < getSeriesSize(); s++) {
            JSONObject so = new JSONObject();
            so.put("name", String.valueOf(getSeries(s).getName()));
            so.put("color", toHex(colors[s % colors.length]));
            JSONArray points = new JSONArray();
            for (int c = 0; c < getCategoryCount(); c++) {
                DataPoint dp = getSeries(s).getDataPoint(c);
                JSONObject po = new JSONObject();
                po.put("value", dp.getValue());
                po.put("percent", dp.getPercentValue());
                if (dp.getShape() != null) {
                    Rectangle2D r = dp.getShape().getBounds2D();
                    po.put("x", r.getX()).put("y", r.getY()).put("width", r.getWidth()).put("height", r.getHeight());
                    if (dp.getShape() instanceof Arc2D) {
                        Arc2D arc = (Arc2D)dp.getShape();
                        r = arc.getFrame();
                        po.put("x", r.getX()).put("y", r.getY()).put("width", r.getWidth()).put("height", r.getHeight());
                        po.put("start", arc.getAngleStart()).put("extent", arc.getAngleExtent());
                    }
                }
                points.put(po);
            }
            so.put("points", points);
            series.put(so);
        }
        jo.put("series", series);
        if (plot.getHotHyperLink() != null && plot.getHotHyperLink().size() > 0) {
            jo.put("hyperlink", plot.getHotHyperLink().getJavaScript(0).getContent());
        }
        return jo;
    }
}
