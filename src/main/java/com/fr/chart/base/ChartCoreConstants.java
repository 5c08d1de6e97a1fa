package com.fr.chart.base;

import java.awt.Color;

/**
 * Constants shared by the chart kinds and glyphs.
 */
public class ChartCoreConstants {

    /** The default series colours, used in turn. */
    public static final Color[] CHART_FILL_COLOR_ARRAY = {
            new Color(0x4572A7), new Color(0xAA4643), new Color(0x89A54E), new Color(0x80699B),
            new Color(0x3D96AE), new Color(0xDB843D), new Color(0x92A8CD), new Color(0xA47D7C),
            new Color(0xB5CA92), new Color(0xF2C249)
    };

    /** The condition column of a data point's series index (from 0). */
    public static final String SERIES_INDEX = "SERIES_INDEX";
    /** The condition column of a data point's series name. */
    public static final String SERIES_NAME = "SERIES_NAME";
    /** The condition column of a data point's category name. */
    public static final String CATEGORY_NAME = "CATEGORY_NAME";
    /** The condition column of a data point's value. */
    public static final String VALUE = "VALUE";
}
