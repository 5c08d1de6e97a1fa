package com.fr.chart.chartglyph.plotglyph;

import com.fr.chart.plot.datapoint.DataPoint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a data series of a plot glyph: its name and its data points, one per category.
 */
public class DataSeries implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object name;
    private List points = new ArrayList();

    public DataSeries(Object name) {
        this.name = name;
    }

    public Object getName() {
        return name;
    }

    public void addDataPoint(DataPoint dp) {
        points.add(dp);
    }

    public DataPoint getDataPoint(int categoryIndex) {
        return (DataPoint)points.get(categoryIndex);
    }

    /**
     * @return a copy with copies of the data points
     */
    public DataSeries copy() {
        DataSeries ds = new DataSeries(name);
        for (int i = 0; i < points.size(); i++) {
            ds.points.add(((DataPoint)points.get(i)).clone());
        }
        return ds;
    }
}
