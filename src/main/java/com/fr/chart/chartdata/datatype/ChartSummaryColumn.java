package com.fr.chart.chartdata.datatype;

import com.fr.data.util.function.DataFunction;

/**
 * A column of the table data summed up (by its function) in each category: one series of the
 * chart, shown under its custom name.
 */
public class ChartSummaryColumn {

    /**
     * name must match a column of the table data; customName is what the chart shows as the series
     * name.
     */
    private String name;
    private String customName;
    private DataFunction function;

    public ChartSummaryColumn(String name, String customName, DataFunction function) {
        this.name = name;
        this.customName = customName;
        this.function = function;
    }

    public String getName() {
        return name;
    }

    public String getCustomName() {
        return customName;
    }

    public DataFunction getFunction() {
        return function;
    }
}
