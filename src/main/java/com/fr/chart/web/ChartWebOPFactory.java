/*
 * Holds the string keys shared by the chart web code: operation names, the names of the category,
 * series and value parameters, and the keys for hyperlink properties and for the painter id sent
 * when a chart's selection changes.
 */
package com.fr.chart.web;

/**
 * 图表传递的相关属性定义的静态类
 */
public class ChartWebOPFactory {
    public static final String POP_CHART = "pop_chart";
    public static final String RELATE_CHART = "relate_chart";
    public static final String REFRESH_RELATE_DATA = "refresh_relate_data";
    /**
     * CATE, SERIES and VALUE name session parameters that ChartWriteHtmlAction splits on commas to
     * rebuild chart data.
     */
    public static final String CATE = "cate";
    public static final String SERIES = "series";
    public static final String VALUE = "value";
    /**
     * 普通弹出图图表超链事件的set属性ID的key
     */
    public static final String CHARTHYPERLINK_ID = "ChartHyperlink_ID";

    /**
     * 普通弹出图图表超链事件的set属性value的key
     */
    public static final String CHARTHYPERLINK_VALUE = "ChartHyperlink_Value";

    /**
     * 图表选中后刷新新图表的图表painter的id key
     */
    public static final String CHARTPAINTER_ID_WEB_CHANGE_SELECTED = "chartpainter_id_web_change_selected";
}
