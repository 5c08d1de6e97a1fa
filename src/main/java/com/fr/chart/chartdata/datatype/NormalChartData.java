package com.fr.chart.chartdata.datatype;

import com.fr.util.Utils;

import java.io.Serializable;

/**
 * The data of a chart: category labels, series names, and a value for each series in each
 * category (values[series][category]).
 */
public class NormalChartData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object[] categories;
    private Object[] series;
    private Object[][] values;

    /**
     * The arrays are kept, not copied, so later changes by the caller show here.
     */
    public NormalChartData(Object[] categories, Object[] series, Object[][] values) {
        this.categories = categories;
        this.series = series;
        this.values = values;
    }

    public int getCategoryCount() {
        return categories.length;
    }

    public Object getCategory(int index) {
        return categories[index];
    }

    public int getSeriesCount() {
        return series.length;
    }

    public Object getSeries(int index) {
        return series[index];
    }

    /**
     * @return the value as a number: 0 where it is missing or not a number
     */
    public double getValue(int seriesIndex, int categoryIndex) {
        // A missing series row or a short row reads as a missing value, not an index error.
        Object[] row = seriesIndex < values.length ? values[seriesIndex] : null;
        Object v = row != null && categoryIndex < row.length ? row[categoryIndex] : null;
        return Utils.objectToNumber(v, false).doubleValue();
    }
}
