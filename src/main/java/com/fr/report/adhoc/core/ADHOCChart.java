package com.fr.report.adhoc.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chart an analysis widget asks for: the chart kind (a ChartFactory base type code) and the
 * sub-type within the kind.
 */
public class ADHOCChart {

    /**
     * Kept as given; nothing here checks it against the ChartFactory codes.
     */
    private int chartContent;
    private int chartType;

    /**
     * Reads the kind from "chartContent" and the sub-type from "chartType" (0 when missing).
     */
    public void parseJSON(JSONObject jo) throws JSONException {
        // optInt also gives 0 when the value is present but not a number.
        chartContent = jo.optInt("chartContent");
        chartType = jo.optInt("chartType");
    }

    public int getChartContent() {
        return chartContent;
    }

    public int getChartType() {
        return chartType;
    }
}
