/*
 * Divides the chart's area among its parts by shrinking one working rectangle, taken from the
 * chart's getBounds, as each part claims space. First it insets for the border and for a padding
 * gap that grows with the chart size. Then the title takes the top, a data-sheet strip takes the
 * bottom, the legend takes its share, and the plot gets the rest. After that the data sheet is
 * moved to the left of the plot and laid out against it. The padding gaps are static fields shared
 * by every call, written early in each layout and read by the title and legend steps.
 */
package com.fr.chart.chartglyph;

import com.fr.base.StringUtils;
import com.fr.base.core.GraphHelper;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.chartglyph.legendglyph.LegendGlyph;
import com.fr.chart.chartglyph.plotglyph.PlotGlyph;
import com.fr.chart.chartglyph.plotglyph.datasheetglyph.DataSheetGlyph;
import com.fr.chart.chartglyph.titleglyph.TitleGlyph;

import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * 为了划分各个元素的Layout，把ChartGlyph的Layout抽取到这里
 */
public class ChartGlyphLayout {


    /**
     * Reference size at which the padding gap equals DEFAULT_GAP; larger or smaller charts move
     * the gap away from 8.
     */
    private static final double DEFAULT_WIDTH = 507; //scale default width(507) ^_^
    private static final double DEFAULT_HEIGHT = 340;
    private static final double DEFAULT_GAP = 8;

    private static final double MIN_GAP = 4; //最小gap== 4
    private static final double MAX_GAP = 16; //最大值 == 16
    /**
     * Each 100 pixels above or below the reference size adds or removes one pixel of gap, before
     * the result is clamped to MIN_GAP and MAX_GAP.
     */
    private static final double INCRE_ONE_PIX = 100; //每增加100 pix， gap加1

    //所有有余地相关的都用到gap的衡量技术
    private static double WIDTH_GAP = DEFAULT_GAP, HEIGHT_GAP = DEFAULT_GAP;


    /**
     * Layout ChartGlyph的各个部分
     * @param g 要布局的图表
     * @param res 分辨率密度
     */
    public static void doLayout(final ChartGlyph g, final int res) {
        // With no chart or no bounds, nothing is placed and every child keeps whatever bounds it
        // had.
        if (g == null || g.getBounds() == null) {
            return;
        }

        //先获取到bounds
        Rectangle2D ggbounds = g.getBounds();

        //边框需要预先留位置
        preGap4ChartBorder(g, ggbounds);

        //chart内部的了
        preGap4ChartInPadding(ggbounds);

        //先title先行
        titleGlyphDoLayout(ggbounds, g.getTitleGlyph(), res);
        //再在底端给datasheet留出位置
        prefferDataSheetToLeftPlotBounds(ggbounds, g, res);

        //再layout图例，过程中同时留了plot的位置
        legendDoLayoutWithLeftBounds(ggbounds, g, res);
        //再layout中间的plot
        plotDoLayout(ggbounds, g, res);

        //再layout数据表
        //1、刷新数据表位置，由于PlotGlyph的Rectangle事先没定义大小
        resetDataSheetBoundsWithPlotBounds(g, res);
        //2、plot位置确定后开始layout数据表
        dataSheetDoLayoutWithPlotGlyph(g, res);

    }

    //ChartGlyph的边框导致chart内部本身要留出余地
    private static void preGap4ChartBorder(ChartGlyph g, Rectangle2D ggbounds) {
        // The border is taken off all four sides, so a border of 2 reduces the width and the
        // height by 4.
        double borderSize = GraphHelper.getLineStyleSize(g.getBorderStyle());
        //每个方向都留出一个边框宽度
        ggbounds.setFrame(ggbounds.getX() + borderSize , ggbounds.getY() + borderSize ,
                ggbounds.getWidth() - borderSize * 2 , ggbounds.getHeight() - borderSize * 2);
    }

    /**
     * Example: an inner width of 807 gives 8 + 300/100 = 11, and a width of 207 gives 5. A width
     * of 107 would give 4, which is already the floor. A width of 2007 would give 23, clamped to
     * 16.
     */
    private static void preGap4ChartInPadding(Rectangle2D ggbounds) {
        //填充余地，特别注意的是要根据ggbounds变化
        WIDTH_GAP = Math.min(MAX_GAP, Math.max(MIN_GAP, DEFAULT_GAP + (ggbounds.getWidth() - DEFAULT_WIDTH) / INCRE_ONE_PIX));
        HEIGHT_GAP = Math.min(MAX_GAP, Math.max(MIN_GAP, DEFAULT_GAP + (ggbounds.getHeight() - DEFAULT_HEIGHT) / INCRE_ONE_PIX));
        // The gap is applied on both sides of each axis, so the area loses twice each gap.
        ggbounds.setFrame(ggbounds.getX() + WIDTH_GAP , ggbounds.getY() + HEIGHT_GAP, ggbounds.getWidth() - WIDTH_GAP * 2 , ggbounds.getHeight() - HEIGHT_GAP * 2);

    }

    //在chart bounds顶端放置title
    private static void titleGlyphDoLayout(Rectangle2D ggbounds, TitleGlyph tg, final int res) {
        // A skipped title does not consume any height, so the plot and legend get the full
        // remaining area.
        if (tg == null || StringUtils.isEmpty(tg.getText()) || !tg.isVisible()) {
            //title为null、title为空串或是title不可见就不用layout了
            return;
        }

        //按不旋转时的首选大小和位置确定title的bounds
        Dimension2D preDim = tg.preferredDimensionWithNoRotation(res, ggbounds.getWidth(), ggbounds.getHeight());
        double poX = 0;
        // Position 2 aligns the title with the left edge and 4 with the right edge; any other
        // value centres it. With x 10, width 500 and a title 100 wide, the title starts at x 210
        // when centred and at x 410 for position 4.
        if(tg.getPosition() == 2) {
            poX = ggbounds.getX();
        } else if (tg.getPosition() == 4) {
            poX = ggbounds.getX() + ggbounds.getWidth() - preDim.getWidth();
        } else {
            poX = ggbounds.getX() + (ggbounds.getWidth() - preDim.getWidth()) / 2;
        }
        Rectangle2D textBounds = new Rectangle2D.Double(poX, ggbounds.getY(), preDim.getWidth(), preDim.getHeight());
        // Converted to a rounded rectangle when the title has a round border, so its border is
        // drawn with rounded corners.
        tg.setBounds(ChartUtils.rectangle2RoundRectangle(textBounds, tg.isRoundBorder()));
        //同时还需要将ggbounds往下移动，移动的距离是title的高度加上间隙
        ggbounds.setRect(ggbounds.getX(), ggbounds.getY() + preDim.getHeight() + HEIGHT_GAP,
                ggbounds.getWidth(), ggbounds.getHeight() - preDim.getHeight() - HEIGHT_GAP);

    }

    private static void legendDoLayoutWithLeftBounds(Rectangle2D ggbounds, ChartGlyph g, final int res) {
        //先获取图例
        LegendGlyph lg = g.getLegendGlyph();
        // A missing or hidden legend takes no space; otherwise the legend is given the current
        // gaps to place itself within the remaining area.
        if (lg == null || !lg.isVisible()) {
            return;
        }

        //再根据position确定图例的位置
        lg.layoutLegendAndRefreshChartBounds(ggbounds, WIDTH_GAP, HEIGHT_GAP, res);
    }

    /**
     * Runs before the legend and plot, so the data sheet's height is reserved across the full
     * width first. Example: with y 40 and height 300, a sheet 60 high goes at y 280 and the
     * remaining height becomes 240. The x set here is replaced once the plot is placed.
     */
    private static void prefferDataSheetToLeftPlotBounds(Rectangle2D ggbounds, ChartGlyph g, final int res) {
        DataSheetGlyph dg = g.getDataSheetGlyph();
        if (dg == null) {
            return; //直接返回吧
        }
        double DSheight = dg.getPrefferedSize(res).getHeight();
        Rectangle2D.Double newDSBounds = new Rectangle2D.Double(ggbounds.getX(), ggbounds.getY() + ggbounds.getHeight() - DSheight, ggbounds.getWidth(), DSheight);

        //不管怎么样chart剩余部分总是这么多
        ggbounds.setRect(ggbounds.getX(), ggbounds.getY(), ggbounds.getWidth(), ggbounds.getHeight() - DSheight);
        //在最底端留下块
        dg.setBounds(newDSBounds);
    }

    //在处理完ChartBounds后，留了一块，剩余部分为Plot(Glyph)的范围
    private static void plotDoLayout(Rectangle2D ggbounds, ChartGlyph g, final int res) {
        //先获取plot
        PlotGlyph pg = g.getPlotGlyph();
        if (pg == null) {
            return; //直接返回吧
        }
        //再获取各类预留间隙
        double axisRightUnitPreGap = pg.getPreGap4AxisRightUnit(), axisTopUnitPreGap = pg.getPreGap4AxisTopUnit();//自己留的
        // The plot's own reserve for a data sheet on its left; it is subtracted from the sheet's
        // preferred width below.
        double plotLeftDataSheetPreGap = pg.getPreLeft4DataSheet(res); //PLot留给dataSheet的gap

        //再确定dataSheet的非bounds坐标位置
        //PlotBounds的左边距离和数据表宽度留的同时包含了作为轴的单位留的间隙，如果数据表宽度小，就不往左移动了。
        DataSheetGlyph dg = g.getDataSheetGlyph();
        double sheetW = 0;
        if (dg != null) {
            // Example: a sheet 80 wide with a reserve of 30 pushes the plot 50 to the right. With
            // a reserve of 100 the plot does not move.
            sheetW = dg.getPrefferedSize(res).getWidth();
            //特别注意位置，仅当dataSheet的宽度比plotLeftDataSheetPreGap大时才往左走，否则就定到原始值
            sheetW = plotLeftDataSheetPreGap > sheetW ? 0 : sheetW - plotLeftDataSheetPreGap;
        }
        //再Plot的bounds，从之前剩余的部分中再裁剪一部分
        Rectangle2D.Double newPlotBounds =
                new Rectangle2D.Double(ggbounds.getX() + sheetW, ggbounds.getY() + axisTopUnitPreGap,
                        ggbounds.getWidth() - sheetW - axisRightUnitPreGap, ggbounds.getHeight() - axisTopUnitPreGap);

        //3D深度基数取剩余高度的十分之一
        pg.set3DDeepBase((int) (0.1 * ggbounds.getHeight()));
        //设置bounds
        pg.setBounds(newPlotBounds);
        //先给axis定坐标
        pg.layoutAxisGlyph(res);
        //layout数据系列前先清除之前的highChart对象
        pg.clearHighChart();

        //注意layoutDataSeriesGlyph一定要在layoutAxisGlyph之后
        pg.layoutDataSeriesGlyph(res);

        // Wraps whatever bounds the plot holds after axis and series layout, so the rounding does
        // not affect those calculations.
        pg.setBounds(ChartUtils.rectangle2RoundRectangle(pg.getBounds(), pg.isRoundBorder()));
    }

    /**
     * Keeps the strip's y, width and height from the bottom reservation and changes only x, ending
     * the sheet at the plot's left edge. With the plot at x 120 and a sheet 80 wide, the sheet
     * starts at x 40.
     */
    private static void resetDataSheetBoundsWithPlotBounds(ChartGlyph g, final int res) {
        if (g.getDataSheetGlyph() == null) {
            return;
        }
        Rectangle2D pgbounds = g.getPlotGlyph().getBounds();
        DataSheetGlyph dsg = g.getDataSheetGlyph();
        double DSwidth = dsg.getPrefferedSize(res).getWidth();
        Rectangle2D dsbounds = dsg.getBounds();
        //以Plot的左边为起点，减去dataSheet的宽度就是新的Bounds啦
        dsg.setBounds(new Rectangle2D.Double(pgbounds.getX() - DSwidth,
                dsbounds.getY(), dsbounds.getWidth(), dsbounds.getHeight()));
    }

    //plot的位置确定后，按plot布局数据表
    private static void dataSheetDoLayoutWithPlotGlyph(ChartGlyph g, final int res) {
        // Must run last, because the sheet lays itself out against the plot's final bounds.
        DataSheetGlyph dg = g.getDataSheetGlyph();
        if (dg != null) {
            dg.doLayout(g.getPlotGlyph());
        }
    }
}
