/*
 * Builds a chart out of up to four child glyphs (plot, legend, data sheet and title) and paints
 * them as one picture. toImage fits the chart's own bounds to the requested pixel size. draw then
 * paints the background through the superclass and asks ChartGlyphLayout to place every child in
 * the space left over. It draws the children in a fixed order and restores the caller's paint,
 * antialiasing hint and translation afterwards. clone deep-copies the children and points the
 * copied data sheet at the copied plot, while equals and toJSONObject cover the same children.
 */
package com.fr.chart.chartglyph;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.chart.base.ChartCoreConstants;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartglyph.legendglyph.LegendGlyph;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;
import com.fr.chart.chartglyph.plotglyph.datasheetglyph.DataSheetGlyph;
import com.fr.chart.chartglyph.plotglyph.shapeglyph.Glyph;
import com.fr.chart.chartglyph.plotglyph.shapeglyph.RectangleGlyph;
import com.fr.chart.chartglyph.titleglyph.TitleGlyph;
import com.fr.chart.condition.AttrFillStyle;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ChartGlyph类，决定图表的组装
 */
public class ChartGlyph extends RectangleGlyph {

    private static final long serialVersionUID = -4023596592305921803L;
    private PlotGlyph plotGlyph;
    private LegendGlyph legendGlyph;
    private TitleGlyph titleGlyph;
    private DataSheetGlyph dataSheetGlyph;
    /**
     * Only read through isJSDraw and compared in equals; nothing in the drawing path here consults
     * it.
     */
    private boolean isJSDraw = false;

    /**
     * 设置Plot
     * @param pg plotGlyph属性，图表具体类型的标识
     */
    public void setPlotGlyph(PlotGlyph pg) {
        this.plotGlyph = pg;
    }

    /**
     * 获取Plot标识
     * @return 返回标识
     */
    public PlotGlyph getPlotGlyph() {
        return plotGlyph;
    }

    /**
     * 设置图例
     * @param lg 图例标识
     */
    public void setLegendGlyph(LegendGlyph lg) {
        this.legendGlyph = lg;
    }

    /**
     * 获取图例
     * @return 图例标识
     */
    public LegendGlyph getLegendGlyph() {
        return this.legendGlyph;
    }

    /**
     * 设置标题
     * @param tg 标题标识
     */
    public void setTitleGlyph(TitleGlyph tg) {
        this.titleGlyph = tg;
    }

    /**
     * 获取标题
     * @return 标题标识
     */
    public TitleGlyph getTitleGlyph() {
        return this.titleGlyph;
    }

    public void setJSDraw(boolean jsDraw) {
        this.isJSDraw = jsDraw;
    }

    public boolean isJSDraw() {
        return this.isJSDraw;
    }

    /**
     * 设置数据表属性标识
     * @param dsg 数据表的标识
     */
    public void setDataSheetGlyph(DataSheetGlyph dsg) {
        this.dataSheetGlyph = dsg;
    }

    /**
     * 获取数据表标识
     * @return 返回数据表标识
     */
    public DataSheetGlyph getDataSheetGlyph() {
        return this.dataSheetGlyph;
    }

    /**
     * The plot is listed first even when it is null, while legend, title and data sheet are added
     * only when set, in that order.
     */
    public Iterator selectableChildren() {
        List list = new ArrayList();

        list.add(this.plotGlyph);
        if (this.legendGlyph != null) {
            list.add(this.legendGlyph);
        }
        if (this.titleGlyph != null) {
            list.add(this.titleGlyph);
        }
        if (this.dataSheetGlyph != null) {
            list.add(this.dataSheetGlyph);
        }

        return list.iterator();
    }

    /**
     * The border width feeds two values: how much the bounds shrink and how far the drawing is
     * shifted. For a border of 1 the bounds shrink by 2 and the drawing moves by 0.5. For a border
     * of 2 they shrink by 2 with no shift, and for a border of 3 they shrink by 3 and the drawing
     * moves by 1.5.
     */
    public Image toImage(int width, int height, int res) {
        BufferedImage bi = GraphHelper.createBufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D g2d = bi.createGraphics();

        //防止边框在IE中出现绘制误差
        double borderSize = do4IEBorderSize(GraphHelper.getLineStyleSize(this.getBorderStyle()));
        double gap4IE = do4IEGap(GraphHelper.getLineStyleSize(this.getBorderStyle()));

        makeSureBounds(borderSize, width, height);
        // Shifting by half the gap leaves an equal margin on the top-left and bottom-right. The
        // reverse translate after drawing returns the context to its origin before it is disposed.
        g2d.translate(gap4IE / 2.0, gap4IE / 2.0);
        draw(g2d, res);
        bi.flush();
        g2d.translate(-gap4IE / 2.0, -gap4IE / 2.0);
        g2d.dispose();

        return bi;
    }

    //如果borderSize == 1, 返回2， 否则就返回borderSize
    private double do4IEBorderSize(double borderSize) {
        return borderSize == 1 ? 2 : borderSize;
    }

    //如果borderSize == 2, 返回0， 否则就返回borderSize
    private double do4IEGap(double borderSize) {
        return borderSize == 2 ? 0 : borderSize;
    }

    /**
     * The bounds always start at 0,0, so the translate in draw is zero for images made here. A
     * round border swaps the plain rectangle for one with ChartUtils.ROUND_ARC corners.
     */
    private void makeSureBounds(double borderSize, int width, int height) {
        if (isRoundBorder() == true) {
            this.setBounds(new RoundRectangle2D.Double(0, 0, width - borderSize, height - borderSize, ChartUtils.ROUND_ARC, ChartUtils.ROUND_ARC));
        } else {
            this.setBounds(new Rectangle2D.Double(0, 0, width - borderSize, height - borderSize));
        }
    }

    /**
     * 绘制chart图，并获取所有Glyph渲染效果
     * @param g 绘制环境
     * @param res 分辨率
     */
    public void draw(final Graphics g, final int res) {
        // The cast means callers must pass a Graphics2D; any other Graphics fails here before
        // anything is drawn.
        Graphics2D g2d = (Graphics2D)g;
        //先保存原有的Paint，最后恢复
        Paint chartPaint = g2d.getPaint();
        Object oldHint = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        //整个图表都用抗锯齿
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);

        // Children are laid out relative to the chart's origin, so the context is moved there
        // first; renewGraphics applies the opposite translate at the end.
        g2d.translate(getBounds().getX(), getBounds().getY());

        //先画背景，非常简单啦
        super.draw(g2d, res);

        //设置填充样式
        doFillStyle(plotGlyph);

        //先布局各个元素的位置
        ChartGlyphLayout.doLayout(this, res);

        //再画绘图区
        drawGlyph(plotGlyph, g2d, res);
        //再画图例
        drawGlyph(legendGlyph, g2d, res);
        //再画数据表
        drawGlyph(dataSheetGlyph, g2d, res);
        //再画标题
        drawGlyph(titleGlyph, g2d, res);

        //恢复初始
        renewGraphics(g2d, chartPaint, oldHint);
    }

    /**
     * Reads the fill-style attribute from the plot's default condition and expands it to one
     * colour per series. With no plot it returns the fixed default colour array.
     */
    public static Color[] doFillStyle(PlotGlyph plotGlyph) {
        //填充
        if (plotGlyph != null) {
            AttrFillStyle fsattr = (AttrFillStyle)plotGlyph.getConditionCollection().getDefaultAttr().
                getExisted(AttrFillStyle.class);
            return ChartUtils.createFillColorArray(fsattr, plotGlyph.getSeriesSize());
        }
        return ChartCoreConstants.CHART_FILL_COLOR_ARRAY;
    }

    /**
     * A null child is skipped, which lets draw run unchanged when the legend, data sheet or title
     * is absent.
     */
    private void drawGlyph(Glyph glyph, Graphics2D g2d, int res) {
        if (glyph != null) {
            // Each child draws on its own Graphics copy, so transform or clip changes in one child
            // never reach the next. The copy is disposed once the child has drawn.
            Graphics copy = g2d.create();
            try {
                glyph.draw(copy, res);
            } finally {
                copy.dispose();
            }
        }
    }

    //恢复初始的绘制效果
    private void renewGraphics(Graphics2D g2d, Paint oldPaint, Object oldHint) {
        //平移
        g2d.translate(-getBounds().getX(), -getBounds().getY());
        //恢复
        if (oldHint == null) {
            // When the caller had no antialiasing hint set, antialiasing is switched off rather
            // than passing null back.
            oldHint = RenderingHints.VALUE_ANTIALIAS_OFF;
        }
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        g2d.setPaint(oldPaint);
    }

    /**
     * Two charts are equal only when the superclass state, all four children (compared through
     * ComparatorUtils) and the JS drawing flag all match.
     */
    public boolean equals(Object obj) {
        return obj instanceof ChartGlyph && super.equals(obj) &&
            ComparatorUtils.equals(((ChartGlyph)obj).getPlotGlyph(), this.getPlotGlyph()) &&
            ComparatorUtils.equals(((ChartGlyph)obj).getTitleGlyph(), this.getTitleGlyph()) &&
            ComparatorUtils.equals(((ChartGlyph)obj).getLegendGlyph(), this.getLegendGlyph()) &&
            ComparatorUtils.equals(((ChartGlyph)obj).getDataSheetGlyph(), this.getDataSheetGlyph()) &&
            ((ChartGlyph)obj).isJSDraw() == this.isJSDraw;
    }


    /**
     * Each non-null child is cloned, so the copy and the original can be laid out and changed
     * independently.
     */
    public Object clone() throws CloneNotSupportedException {
        ChartGlyph cg = (ChartGlyph)super.clone();

        if (this.legendGlyph != null) {
            cg.legendGlyph = (LegendGlyph)this.legendGlyph.clone();
        }
        if (this.titleGlyph != null) {
            cg.titleGlyph = (TitleGlyph) this.titleGlyph.clone();
        }
        if (this.plotGlyph != null) {
            cg.plotGlyph = (PlotGlyph)this.plotGlyph.clone();
        }
        if (this.dataSheetGlyph != null) {
            // The cloned data sheet is handed the cloned plot; otherwise it would keep reading
            // series data from the original chart's plot.
            cg.dataSheetGlyph = (DataSheetGlyph)this.dataSheetGlyph.clone();
            //用克隆后的plot设置数据表的数据
            cg.dataSheetGlyph.setDataWithoutLegendItems(cg.plotGlyph);
        }

        return cg;
    }

    /**
     * Keys are written only for children that are set. plotType and plotGlyph appear together, and
     * only when a plot exists.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = super.toJSONObject();

        if (this.plotGlyph != null) {
            jo.put("plotType", plotGlyph.getPlotGlyphType());
            jo.put("plotGlyph", plotGlyph.toJSONObject());
        }
        if (this.legendGlyph != null) {
            jo.put("legendGlyph", this.legendGlyph.toJSONObject());
        }
        if (this.titleGlyph != null) {
            jo.put("titleGlyph", this.titleGlyph.toJSONObject());
        }
        if (this.dataSheetGlyph != null) {
            jo.put("dataSheetGlyph", this.dataSheetGlyph.toJSONObject());
        }

        return jo;
    }
}
