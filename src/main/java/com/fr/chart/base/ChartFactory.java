/*
 * Builds preset charts, grouped into fourteen chart families, for a palette that offers each
 * family's subtypes. allChartBaseNames pairs each family's localization key with a content index
 * from 0 to 13, and getChartTypes maps that same index to a static array of prebuilt Chart
 * objects, so the two must stay aligned. Each array is filled once, when the class loads, by
 * private factory methods. Each one builds a plot, sets stacking, orientation, a percentage axis
 * format or default condition attributes, often applies shared default fonts through
 * setChartFontAttr, and wraps the plot in a Chart. getChartTypes returns the stored arrays
 * themselves, so every caller shares the same Chart instances.
 */
package com.fr.chart.base;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.core.util.TemplateUtils;
import com.fr.chart.Chart;
import com.fr.chart.Legend;
import com.fr.chart.attr.TextAttr;
import com.fr.chart.condition.AttrAlpha;
import com.fr.chart.condition.AttrAxisPosition;
import com.fr.chart.condition.AttrBorder;
import com.fr.chart.condition.AttrContents;
import com.fr.chart.condition.AttrLineStyle;
import com.fr.chart.condition.AttrMarkerType;
import com.fr.chart.condition.ConditionCollection;
import com.fr.chart.marker.Marker;
import com.fr.chart.plot.Area3DPlot;
import com.fr.chart.plot.AreaPlot;
import com.fr.chart.plot.Bar2DPlot;
import com.fr.chart.plot.Bar3DPlot;
import com.fr.chart.plot.BubblePlot;
import com.fr.chart.plot.CustomAttr;
import com.fr.chart.plot.CustomPlot;
import com.fr.chart.plot.GanttPlot;
import com.fr.chart.plot.LinePlot;
import com.fr.chart.plot.MapPlot;
import com.fr.chart.plot.MeterCustomPlot;
import com.fr.chart.plot.MeterPlot;
import com.fr.chart.plot.Pie3DPlot;
import com.fr.chart.plot.PiePlot;
import com.fr.chart.plot.Plot;
import com.fr.chart.plot.RadarPlot;
import com.fr.chart.plot.RangePlot;
import com.fr.chart.plot.StockPlot;
import com.fr.chart.plot.XYScatterPlot;
import com.fr.chart.plot.axis.Axis;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.Compare;
import com.fr.data.condition.ListCondition;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;

/**
 * 图表生成工厂
 */
public abstract class ChartFactory {

    /**
     * Family table: each entry's name is a localization key, not display text, and its int is the
     * index that getChartTypes switches on. Reordering entries or changing an index without
     * changing the switch sends a family to the wrong subtype array. The array is public and
     * mutable.
     */
    public static ChartInternationnalNameContentBean[] allChartBaseNames = new ChartInternationnalNameContentBean[]{
            new ChartInternationnalNameContentBean("ChartF-Column", 0),
            new ChartInternationnalNameContentBean("ChartF-Line", 1),
            new ChartInternationnalNameContentBean("ChartF-Bar", 2),
            new ChartInternationnalNameContentBean("ChartF-Pie", 3),
            new ChartInternationnalNameContentBean("ChartF-Area", 4),
            new ChartInternationnalNameContentBean("ChartF-XYScatter", 5),
            new ChartInternationnalNameContentBean("Chart_BubbleChart", 6),
            new ChartInternationnalNameContentBean("ChartF-Radar", 7),
            new ChartInternationnalNameContentBean("ChartF-Stock", 8),
            new ChartInternationnalNameContentBean("ChartF-Meter", 9),
            new ChartInternationnalNameContentBean("ChartF-Range_Chart", 10),
            new ChartInternationnalNameContentBean("ChartF-Comb_Chart", 11),
            new ChartInternationnalNameContentBean("Chart-Map", 12),
            new ChartInternationnalNameContentBean("ChartF-Gantt", 13)};



    /**
     * Static initializers run in textual order when the class loads, so every factory call in
     * these arrays runs once at that point. A subtype's position in its array is its palette
     * index, as the trailing comments record.
     */
    private static Chart[] columnChartTypes = {
            createColumnChart(), // 0.柱形
            createStackColumnChart(), // 1.堆积
            createPercentStackColumnChart(), // 2.百分比堆积
            create3DColumnChart(), // 3.3D柱形
            create3DColumnHorizonDrawChart(),// 4.3D柱形水平绘制
            create3DStackColumnChart(), // 5.3D堆积
            create3DPercentStackColumnChart()// 6.3D百分比堆积
    };

    /**
     * The flags are (isStacked, isShowMarker, isPercentStacke). Every percentage variant also
     * passes isStacked true, because createLineChart's percent flag only changes the y axis format
     * and does not stack by itself.
     */
    private static Chart[] lineChartTypes = {
            createLineChart(false, false, false), // 0.普通折线图
            createLineChart(true, false, false), // 1.堆积线
            createLineChart(true, false, true), // 2.百分比堆积
            createLineChart(false, true, false), // 3.带标记
            createLineChart(true, true, false), // 4.带标记堆积
            createLineChart(true, true, true) // 5.带标记百分比堆积
    };

    private static Chart[] barChartTypes = {
            createBarChart(), // 0.条形
            createStackBarChart(), // 1. 堆积条形图
            createPercentStackBarChart(), // 2. 百分比堆积
            create3DBarChart(), // 3. 3D条形图
            create3DBarHorizontalDrawChart(), // 4. 3D条形图(水平绘制顺序)
            create3DStackBarChart(), // 5. 3D堆积
            create3DPercentStackBarChart() // 6. 3D百分比堆积
    };

    /**
     * Entries 0 to 2 pass subType 1, 2 and 3 straight to PiePlot.setSubType, so array index and
     * subtype value differ by one. Entry 3 is the 3D pie.
     */
    private static Chart[] pieChartTypes = {
            createPieChart(1),
            createPieChart(2),
            createPieChart(3),
            createPie3DChart() // 3.3D饼图
    };

    private static Chart[] areaChartTypes = {
            createAreaChart(false, false), // 0.面积图
            createAreaChart(true, false), // 1. 堆积面积
            createAreaChart(true, true), // 2. 百分比堆积面积
            createArea3DChart(false, false), // 3. 3D面积
            createArea3DChart(true, false), // 4. 3D堆积面积
            createArea3DChart(true, true) // 5. 3D百分比堆积面积
    };

    /**
     * The flags are (isPaintPoint, isPaintline). Only three of the four combinations are offered;
     * both false does not appear.
     */
    private static Chart[] XYScatterChartTypes = {
            createXYScatterChart(true, false),// 0.只有点
            createXYScatterChart(true, true),// 1.点线
            createXYScatterChart(false, true),// 2.只有线
    };

    private static Chart[] bubbleChartTypes = {
            createBubbleChart() // 0.气泡图
    };

    /**
     * Order is unfilled before filled, and without marker before with marker within each.
     */
    private static Chart[] radarChartTypes = {
            createUnFilledRadarChartWithoutMarker(), // 0.不填充-无标记
            createUnFilledRadarChartWithMarker(), // 1.不填充-有标记
            createFilledRadarChartWithoutMarker(), // 2.填充-无标记
            createFilledRadaeChartWithMarker() // 3.填充-有标记
    };

    private static Chart[] stockChartTypes = {
            createStockChart(), // 0.默认
    };

    private static Chart[] meterChartTypes = {
            createMeterChart(), // 0.默认
            createMeterCustomChart() // 1.自定义
    };

    private static Chart[] rangeChartTypes = {
            createRangeChart(), // 0.默认
    };

    /**
     * The flag is showDataSheet: entry 1 turns on the data sheet, hides the x axis labels and
     * moves the legend to the top.
     */
    private static Chart[] combChartTypes = {
            createCustomChart(false), // 0.默认
            createCustomChart(true) // 1.+ 表格
    };

    private static Chart[] mapChartTypes = {
            createMapChart(), // 0.默认
    };

    private static Chart[] ganttChartTypes = {
            createGanttChart(), // 0.默认
    };

    /**
     * 获取AllChartNames
     *
     * @return all chart names
     */
    public static ChartInternationnalNameContentBean[] getAllChartNames() {
        // Builds fresh beans on every call and leaves allChartBaseNames unchanged. Each key is
        // resolved through Inter.getLocText and the content index is carried over, so
        // ("ChartF-Pie", 3) becomes (its localized text, 3).
        ChartInternationnalNameContentBean[] loadedChartNames = new ChartInternationnalNameContentBean[allChartBaseNames.length];
        for (int i = 0; i < allChartBaseNames.length; i++) {
            loadedChartNames[i] = new ChartInternationnalNameContentBean(Inter.getLocText(allChartBaseNames[i].getName()),
                                                allChartBaseNames[i].getContent());
        }
        return loadedChartNames;
    }

    /**
     * 获取AllChartNames4Browser
     *
     * @return all chart names4 browser
     */
    public static ChartInternationnalNameContentBean[] getAllChartNames4Browser() {
        // Same loop as getAllChartNames, but names go through TemplateUtils.i18nTpl, the
        // browser-side form, instead of being resolved here.
        ChartInternationnalNameContentBean[] loadedChartNames = new ChartInternationnalNameContentBean[allChartBaseNames.length];
        for (int i = 0; i < allChartBaseNames.length; i++) {
            loadedChartNames[i] = new ChartInternationnalNameContentBean(TemplateUtils.i18nTpl(allChartBaseNames[i].getName()),
                                                allChartBaseNames[i].getContent());
        }
        return loadedChartNames;
    }

    /**
     * 获取调色板中子类型
     *
     * @param chartBaseType 图表种类
     * @return 调色板中子类型
     */
    public static Chart[] getChartTypes(int chartBaseType) {
        // Cases match the content indices in allChartBaseNames. Any other value, such as -1 or 14,
        // returns null, so callers must check. The returned arrays and their Chart objects are
        // shared, so changing them changes the presets every later caller sees.
        switch (chartBaseType) {
            case 0:
                return columnChartTypes;
            case 1:
                return lineChartTypes;
            case 2:
                return barChartTypes;
            case 3:
                return pieChartTypes;
            case 4:
                return areaChartTypes;
            case 5:
                return XYScatterChartTypes;
            case 6:
                return bubbleChartTypes;
            case 7:
                return radarChartTypes;
            case 8:
                return stockChartTypes;
            case 9:
                return meterChartTypes;
            case 10:
                return rangeChartTypes;
            case 11:
                return combChartTypes;
            case 12:
                return mapChartTypes;
            case 13:
                return ganttChartTypes;
            default:
                return null;
        }

    }

    /**
     * Sets default label fonts. The x axis and the legend get Microsoft YaHei and the y axis gets
     * Century Gothic, all plain at 9pt. Each part is null-checked, so plots without an axis or
     * legend are skipped rather than failing.
     */
    private static void setChartFontAttr(Plot plot) {

        if (plot.getxAxis() != null) {//默认横轴的标签的字体为Microsoft YaHei 9号
            TextAttr xAxis = new TextAttr();
            xAxis.setFRFont(FRFont.getInstance("Microsoft YaHei",Font.PLAIN,9f));
            plot.getxAxis().setTextAttr(xAxis);
        }

        if (plot.getyAxis() != null) {//默认纵轴的标签的字体为 Century Gothic 9号
            TextAttr yAxis = new TextAttr();
            yAxis.setFRFont(FRFont.getInstance("Century Gothic",Font.PLAIN,9f));
            plot.getyAxis().setTextAttr(yAxis);

            // The secondary axis is checked only inside the y axis branch, so it gets fonts only
            // when a primary y axis exists. It receives the same TextAttr object as the y axis.
            if (plot.getSecondAxis() != null) {
                plot.getSecondAxis().setTextAttr(yAxis);
            }
        }

        if (plot.getLegend() != null) {//默认字体类型 Microsoft YaHei
            plot.getLegend().setFRFont(FRFont.getInstance("Microsoft YaHei",Font.PLAIN,9f));
        }
    }

    /**
     * 创建columnChart
     *
     * @return 创建的图表
     */
    public static Chart createColumnChart() {
        // Identical to createBarChart except that setHorizontal(true) is not called; the two share
        // createBar2DPlot.
        return new Chart(createBar2DPlot());

    }

    /**
     * 创建barChart
     *
     * @return 创建的图表
     */
    private static Chart createBarChart() {
        Bar2DPlot plot = createBar2DPlot();
        plot.setHorizontal(true);
        return new Chart(plot);
    }

    /**
     * Shared base for column and bar charts; fonts are applied here, so callers only set
     * orientation.
     */
    private static Bar2DPlot createBar2DPlot() {
        Bar2DPlot plot = new Bar2DPlot();
        setChartFontAttr(plot);
        return plot;
    }

    /**
     * 创建stackColumnChart
     *
     * @return 创建的图表
     */
    private static Chart createStackColumnChart() {
        return new Chart(createStackBar2DPlot());
    }

    /**
     * 创建stackBarChart
     *
     * @return 创建的图表
     */
    private static Chart createStackBarChart() {
        Bar2DPlot plot = createStackBar2DPlot();
        plot.setHorizontal(true);
        return new Chart(plot);
    }

    /**
     * Stacked variant. The overlap of 1.0 is the value every stacked and percentage-stacked plot
     * in this class uses, while the horizontally drawn 3D plot uses -0.5.
     */
    private static Bar2DPlot createStackBar2DPlot() {
        Bar2DPlot plot = new Bar2DPlot();
        plot.setStacked(true);
        setChartFontAttr(plot);
        plot.setSeriesOverlapPercent(1.0);
        return plot;
    }

    private static Chart createPercentStackColumnChart() {
        return new Chart(createPercentStackBar2DPlot());
    }

    private static Chart createPercentStackBarChart() {
        Bar2DPlot plot = createPercentStackBar2DPlot();
        plot.setHorizontal(true);
        return new Chart(plot);
    }

    /**
     * Percentage stacking is stacking plus a percentage y axis. DecimalFormat "0%" multiplies by
     * 100 before printing, so an axis value of 0.25 shows as "25%". getyAxis is dereferenced
     * without a null check, so a fresh Bar2DPlot must have a y axis.
     */
    private static Bar2DPlot createPercentStackBar2DPlot() {
        Bar2DPlot plot = new Bar2DPlot();
        setChartFontAttr(plot);
        plot.setStacked(true);
        plot.setSeriesOverlapPercent(1.0);
        Axis yAxis = plot.getyAxis();
        yAxis.setPercentage(true);
        yAxis.setFormat(new DecimalFormat("0%"));
        return plot;
    }

    private static Chart create3DColumnChart() {
        return new Chart(createBar3DPlot());
    }

    private static Chart create3DBarChart() {
        Bar3DPlot plot = createBar3DPlot();
        plot.setHorizontal(true);
        return new Chart(plot);
    }

    /**
     * None of the 3D bar plot builders call setChartFontAttr, so 3D column and bar presets keep
     * the plot's own fonts.
     */
    private static Bar3DPlot createBar3DPlot() {
        Bar3DPlot plot = new Bar3DPlot();
        plot.setSeriesOverlapPercent(1.0);
        return plot;
    }

    private static Chart create3DColumnHorizonDrawChart() {
        return new Chart(create3DHorizonDrawPlot());
    }

    private static Chart create3DBarHorizontalDrawChart() {
        Bar3DPlot plot = create3DHorizonDrawPlot();
        plot.setHorizontal(true);
        return new Chart(plot);
    }

    /**
     * Sets the horizontal drawing flag and an overlap of -0.5; unlike the other 3D builders, it
     * does not stack.
     */
    private static Bar3DPlot create3DHorizonDrawPlot() {
        Bar3DPlot plot = new Bar3DPlot();
        plot.setHorizontalDrawBar(true);
        plot.setSeriesOverlapPercent(-0.5);
        return plot;
    }

    private static Chart create3DStackColumnChart() {
        return new Chart(create3DStackPlot());
    }

    private static Chart create3DStackBarChart() {
        Bar3DPlot plot = create3DStackPlot();
        plot.setHorizontal(true);
        return new Chart(plot);
    }

    private static Bar3DPlot create3DStackPlot() {
        Bar3DPlot plot = new Bar3DPlot();
        plot.setStacked(true);
        plot.setSeriesOverlapPercent(1.0);
        return plot;
    }

    private static Chart create3DPercentStackColumnChart() {
        return new Chart(creat3DPercentStackPlot());
    }

    private static Chart create3DPercentStackBarChart() {
        Bar3DPlot plot = creat3DPercentStackPlot();
        plot.setHorizontal(true);
        return new Chart(plot);
    }

    /**
     * Same steps as create3DStackPlot, plus the percentage y axis with a "0%" format, as in the 2D
     * percentage builder.
     */
    private static Bar3DPlot creat3DPercentStackPlot() {
        Bar3DPlot plot = new Bar3DPlot();
        plot.setStacked(true);
        plot.setSeriesOverlapPercent(1.0);
        plot.getyAxis().setPercentage(true);
        plot.getyAxis().setFormat(new DecimalFormat("0%"));
        return plot;
    }

    /**
     * 创建pieChart
     *
     * @param subType 子类型
     * @return 创建的图表
     */
    private static Chart createPieChart(int subType) {
        // subType is passed through unchanged. The border and fonts come from createPieCondition,
        // shared with the 3D pie.
        PiePlot plot = new PiePlot();
        plot.setSubType(subType);
        createPieCondition(plot);
        return new Chart(plot);
    }

    /*
     * 创建饼图条件
     */
    private static void createPieCondition(Plot plot) {
        // Reuses the AttrBorder already in the default attribute when there is one and adds a new
        // one only when it is missing, so repeated calls do not stack duplicates. The border
        // becomes white with style 1, and fonts are applied here, so pie builders need no separate
        // call.
        ConditionCollection collection = plot.getConditionCollection();
        AttrBorder attr = (AttrBorder) collection.getDefaultAttr().getExisted(AttrBorder.class);
        if (attr == null) {
            attr = new AttrBorder();
            collection.getDefaultAttr().addDataSeriesCondition(attr);
        }
        attr.setBorderColor(Color.WHITE);
        attr.setBorderStyle(1);
        setChartFontAttr(plot);
    }

    /**
     * 创建pie3DChart
     *
     * @return 创建的图表
     */
    private static Chart createPie3DChart() {
        Pie3DPlot plot = new Pie3DPlot();
        createPieCondition(plot);
        return new Chart(plot);
    }

    /**
     * 创建LineChart
     *
     * @param isStacked       是否堆积
     * @param isShowMarker    是否显示标记点
     * @param isPercentStacke 是否百分比
     * @return 创建的图表
     */
    private static Chart createLineChart(boolean isStacked, boolean isShowMarker, boolean isPercentStacke) {
        // Markers and line style go into the plot's default condition attribute, which applies to
        // series that no other condition matches.
        LinePlot plot = new LinePlot();
        ConditionCollection collection = plot.getConditionCollection();
        plot.setStacked(isStacked);
        // Hiding markers calls changeAttrNone with false, the same call createXYScatterChart makes
        // when it skips points. The true form is used there for skipping lines.
        if (!isShowMarker) {//无标记点
            ChartXMLCompatibleUtils.changeAttrNone(collection, false);
        } else {
            // Same get-or-add pattern as createPieCondition, so an existing AttrMarkerType is
            // updated in place instead of being duplicated.
            AttrMarkerType attr = (AttrMarkerType) collection.getDefaultAttr().getExisted(
                    AttrMarkerType.class
            );
            if (attr == null) {
                attr = new AttrMarkerType();
                collection.getDefaultAttr().addDataSeriesCondition(attr);
            }
            attr.setMarkerType(Marker.RoundFilledMarker);
        }

        // Only the axis changes here; stacking comes from isStacked.
        if (isPercentStacke) {
            plot.getyAxis().setPercentage(true);
            plot.getyAxis().setFormat(new DecimalFormat("0%"));
        }

        // Line style 5 is set here through get-or-add; radar charts get the same value from
        // setDefaultCondition4RadarChart.
        AttrLineStyle lineAttr = (AttrLineStyle) collection.getDefaultAttr().getExisted(
                AttrLineStyle.class
        );
        if (lineAttr == null) {
            lineAttr = new AttrLineStyle();
            collection.getDefaultAttr().addDataSeriesCondition(lineAttr);
        }
        lineAttr.setLineStyle(5);
        setChartFontAttr(plot);
        return new Chart(plot);
    }

    /**
     * 创建自定义混合图  增加数据表时，是否显示X轴
     *
     * @param showDataSheet 是否显示数据表
     * @return 返回创建的图表
     */
    private static Chart createCustomChart(boolean showDataSheet) {
        // The CustomPlot is expected to provide a data sheet, an x axis, a legend and a secondary
        // axis, because all four are dereferenced without null checks.
        CustomPlot plot = new CustomPlot();
        if (showDataSheet) {
            // With the data sheet shown, the x axis labels are hidden and the legend moved to
            // the top, since the sheet's row headers take the place of the category labels.
            plot.getDataSheet().setVisible(true);
            plot.getxAxis().setShowAxisLabel(false);
            plot.getLegend().setPosition(Legend.TOP);
        }
        setChartFontAttr(plot);
        // Replaces the condition collection's default attribute with a new CustomAttr, so
        // condition attributes added to this plot before this call would be lost. Nothing is added
        // before it here, and fonts are not stored in the collection.
        createSeriesMap4CustomPlot(plot);
        // Grid style 0 on the secondary axis is also used by the stock chart.
        plot.getSecondAxis().setMainGridStyle(0);

        return new Chart(plot);
    }

    /**
     * 创建areaChart
     *
     * @param isStacked       是否堆积
     * @param isPercentStacke 是否百分比
     * @return 创建的图表
     */
    private static Chart createAreaChart(boolean isStacked, boolean isPercentStacke) {
        // Area fills get alpha 0.7 through get-or-add on the default attribute, the same value
        // radar charts use.
        AreaPlot plot = new AreaPlot();
        ConditionCollection collection = plot.getConditionCollection();
        AttrAlpha conditionAttr = (AttrAlpha) collection.getDefaultAttr().getExisted(
                AttrAlpha.class);
        if (conditionAttr == null) {
            conditionAttr = new AttrAlpha();
            collection.getDefaultAttr().addDataSeriesCondition(conditionAttr);
        }
        conditionAttr.setAlpha(0.7F);

        // As with lines, the percent flag only formats the y axis; callers pass isStacked true for
        // every percentage variant.
        plot.setStacked(isStacked);
        if (isPercentStacke) {
            plot.getyAxis().setPercentage(true);
            plot.getyAxis().setFormat(new DecimalFormat("0%"));
        }
        setChartFontAttr(plot);

        return new Chart(plot);
    }

    /**
     * 创建3DareaChart
     *
     * @param isStacked       是否堆积
     * @param isPercentStacke 是否百分比
     * @return 创建的图表
     */
    private static Chart createArea3DChart(boolean isStacked, boolean isPercentStacke) {
        // Unlike the 2D area builder, this sets no alpha and no fonts; only stacking and the
        // percentage axis differ between the three 3D area presets.
        Area3DPlot plot = new Area3DPlot();
        plot.setStacked(isStacked);
        if (isPercentStacke) {
            plot.getyAxis().setPercentage(true);
            plot.getyAxis().setFormat(new DecimalFormat("0%"));
        }
        return new Chart(plot);
    }


    /**
     * create MeterChart
     *
     * @return 创建的图表
     */
    private static Chart createMeterChart() {
        // The legend is hidden only if the plot has one; the null check lets plots without a
        // legend pass through.
        MeterPlot plot = new MeterPlot();
        if (plot.getLegend() != null) {
            plot.getLegend().setLegendVisible(false);
        }
        setChartFontAttr(plot);
        return new Chart(plot);
    }

    /**
     * create MeterCustomChart
     *
     * @return 创建的图表
     */
    private static Chart createMeterCustomChart() {
        // Same steps as createMeterChart, applied to the custom meter plot.
        MeterCustomPlot plot = new MeterCustomPlot();
        if (plot.getLegend() != null) {
            plot.getLegend().setLegendVisible(false);
        }
        setChartFontAttr(plot);
        return new Chart(plot);
    }

    /**
     * 创建RangeChart
     *
     * @return 创建的图表
     */
    private static Chart createRangeChart() {
        // Only the shared fonts are applied.
        RangePlot plot = new RangePlot();
        setChartFontAttr(plot);
        return new Chart(plot);
    }
    
    /**
     * create Gantt chart 
     * @return 创建的图表
     */
    private static Chart createGanttChart(){
        // Sets y axis grid style 1 with a light gray color, RGB (192, 192, 192), before fonts are
        // applied.
        GanttPlot plot = new GanttPlot();
        Axis yAxis = plot.getyAxis();    
        yAxis.setMainGridStyle(1);
        yAxis.setMainGridColor(new Color(0xC0, 0xC0, 0xC0));
        setChartFontAttr(plot);
        return new Chart(plot);
    }
    
    /**
     * 创建XYScatterChart
     *
     * @param isPaintPoint 是否绘制点
     * @param isPaintline  是否绘制线
     * @return 创建的图表
     */
    private static Chart createXYScatterChart(boolean isPaintPoint, boolean isPaintline) {
        // Points and lines are handled by two separate checks. (true, true) keeps both, with round
        // filled markers; (true, false) sets the marker and then removes the line; (false, true)
        // removes only the markers.
        XYScatterPlot plot = new XYScatterPlot();

        if (!isPaintPoint) {//不绘制点
            ChartXMLCompatibleUtils.changeAttrNone(plot.getConditionCollection(), false);
        } else {
            ConditionCollection collection = plot.getConditionCollection();
            AttrMarkerType attr = (AttrMarkerType) collection.getDefaultAttr().getExisted(
                    AttrMarkerType.class
            );
            if (attr == null) {
                attr = new AttrMarkerType();
                collection.getDefaultAttr().addDataSeriesCondition(attr);
            }
            attr.setMarkerType(Marker.RoundFilledMarker);
        }
        if (!isPaintline) {
            ChartXMLCompatibleUtils.changeAttrNone(plot.getConditionCollection(), true);
        }

        setChartFontAttr(plot);

        return new Chart(plot);
    }

    /**
     * create BubblePlot
     *
     * @return 创建的图表
     */
    private static Chart createBubbleChart() {
        // Get-or-add on AttrBorder as in createPieCondition, but the border color is gray instead
        // of white, with the same style 1.
        BubblePlot plot = new BubblePlot();
        AttrBorder attrBorder = (AttrBorder) plot.getConditionCollection().getDefaultAttr().getExisted(
                AttrBorder.class);
        if (attrBorder == null) {
            attrBorder = new AttrBorder();
            plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(attrBorder);
        }
        attrBorder.setBorderColor(Color.GRAY);
        attrBorder.setBorderStyle(1);
        setChartFontAttr(plot);
        return new Chart(plot);
    }


    /*
     * 创建填充式雷达图，有标记
     */
    private static Chart createFilledRadaeChartWithMarker() {
        // Adds no marker attribute, so this plot keeps whatever markers RadarPlot provides by
        // default.
        RadarPlot plot = new RadarPlot();
        plot.setIsFilled(true);
        return createRadarChart(plot);
    }

    /*
     * 创建填充式雷达图，无标记
     */
    private static Chart createFilledRadarChartWithoutMarker() {
        // Adds AttrMarkerType(NullMarker) directly, without the lookup used elsewhere, before the
        // shared finishing in createRadarChart.
        RadarPlot plot = new RadarPlot();
        plot.setIsFilled(true);
        plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(new AttrMarkerType(Marker.NullMarker));
        return createRadarChart(plot);
    }

    /*
     * 创建不填充式雷达图，有标记
     */
    private static Chart createUnFilledRadarChartWithMarker() {
        RadarPlot plot = new RadarPlot();
        plot.setIsFilled(false);
        return createRadarChart(plot);
    }

    /*
     * 创建不填充式雷达图，无标记
     */
    private static Chart createUnFilledRadarChartWithoutMarker() {
        // Same steps as the filled variant without markers, except setIsFilled(false).
        RadarPlot plot = new RadarPlot();
        plot.setIsFilled(false);
        plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(new AttrMarkerType(Marker.NullMarker));
        return createRadarChart(plot);
    }

    /**
     * Shared finishing for all four radar presets: alpha 0.7 through get-or-add, then fonts, then
     * line style 5.
     */
    private static Chart createRadarChart(RadarPlot plot) {
        AttrAlpha conditionAttr = (AttrAlpha) plot.getConditionCollection().getDefaultAttr().getExisted(
                AttrAlpha.class);
        if (conditionAttr == null) {
            conditionAttr = new AttrAlpha();
            plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(conditionAttr);

        }
        conditionAttr.setAlpha(0.7F);
        setChartFontAttr(plot);
        setDefaultCondition4RadarChart(plot);
        return new Chart(plot);
    }

    /**
     * Public so other code can apply the radar default. It adds a new AttrLineStyle(5) without
     * looking for an existing one, so each call adds another entry, unlike createLineChart's
     * lookup.
     */
    public static void setDefaultCondition4RadarChart(Plot plot) {
        plot.getConditionCollection().getDefaultAttr().addDataSeriesCondition(new AttrLineStyle(5));
    }

    /**
     * The hot tooltip shows the ${VALUE} template, and the secondary axis grid is set to style 0,
     * as in the combination chart.
     */
    private static Chart createStockChart() {
        StockPlot plot = new StockPlot();
        plot.setHotTooltipStyle(new AttrContents("${VALUE}"));
        plot.getSecondAxis().setMainGridStyle(0);
        setChartFontAttr(plot);
        return new Chart(plot);
    }

    /**
     * 给自定义plot 添加 数据系列映射
     *
     * @param plot plot
     */
    public static void createSeriesMap4CustomPlot(Plot plot) {
        // The default attribute is replaced outright rather than looked up. Two named CustomAttr
        // conditions follow: series index 1 maps to the LEFT axis and series index 2 to the RIGHT
        // axis. Any other index matches neither condition.
        ConditionCollection collection = plot.getConditionCollection();
        collection.setDefaultAttr(new CustomAttr());
        CustomAttr conditionAttr1 = new CustomAttr(1);
        conditionAttr1.addDataSeriesCondition(new AttrAxisPosition("LEFT"));
        CustomAttr conditionAttr2 = new CustomAttr(2);
        conditionAttr2.addDataSeriesCondition(new AttrAxisPosition("RIGHT"));

        ListCondition condition1 = new ListCondition();
        // Each ListCondition holds a single AND-joined comparison, SERIES_INDEX equal to the given
        // integer.
        CommonCondition common13 = new CommonCondition(ChartCoreConstants.SERIES_INDEX, Compare.EQUALS, new Integer(1));
        condition1.addJoinCondition(ListCondition.AND, common13);

        ListCondition condition2 = new ListCondition();
        CommonCondition common23 = new CommonCondition(ChartCoreConstants.SERIES_INDEX, Compare.EQUALS, new Integer(2));
        condition2.addJoinCondition(ListCondition.AND, common23);

        conditionAttr1.setCondition(condition1);
        // Each name is the localized "Condition_Attributes" text followed by its number, 1 or 2.
        // When this runs from a class-initialization array, the names are fixed once at load time.
        conditionAttr1.setName(Inter.getLocText("Condition_Attributes") + 1);
        conditionAttr2.setCondition(condition2);
        conditionAttr2.setName(Inter.getLocText("Condition_Attributes") + 2);
        collection.addConditionAttr(conditionAttr1);
        collection.addConditionAttr(conditionAttr2);

    }

    /**
     * 地图
     * @return 图表
     */
    private static Chart createMapChart() {
        // Only the shared fonts are applied; the map plot gets no other defaults here.
        MapPlot plot = new MapPlot();
        setChartFontAttr(plot);
        return new Chart(plot);
    }
}
