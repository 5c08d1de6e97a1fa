package com.fr.chart.chartdata.datatype;

import com.fr.data.TableDataException;
import com.fr.script.Calculator;

/**
 * Where a chart's data comes from, and how it is made into categories, series and values.
 */
public abstract class TopDefinition {

    /**
     * @return the chart data, worked out with the calculator
     */
    public abstract NormalChartData createChartData(Calculator calculator) throws TableDataException;
}
