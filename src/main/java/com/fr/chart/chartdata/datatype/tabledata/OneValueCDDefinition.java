/*
 * Builds chart data from one value column, with series found row by row from the series column's
 * values in the order they first come. Each new series gets a fresh function for every category,
 * and each row's value is added to the function of its series and category; the results become
 * values[series][category].
 */
package com.fr.chart.chartdata.datatype.tabledata;

import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.data.util.function.DataFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data from one value column: a series per distinct value of the series column (one series,
 * named after the value column, without it), the values summed up by the function in each
 * category and series.
 */
public class OneValueCDDefinition extends TableDataDefinition {

    private String valueColumnName;
    private String seriesColumnName;
    private DataFunction dataFunction;

    public void setValueColumnName(String valueColumnName) {
        this.valueColumnName = valueColumnName;
    }

    public void setSeriesColumnName(String seriesColumnName) {
        this.seriesColumnName = seriesColumnName;
    }

    public void setDataFunction(DataFunction dataFunction) {
        this.dataFunction = dataFunction;
    }

    protected NormalChartData createChartData(DataModel model, Object[] categories, int[] rowCategories) throws TableDataException {
        int valueColumn = columnIndex(model, valueColumnName);
        int seriesColumn = columnIndex(model, seriesColumnName);
        List series = new ArrayList();
        List functions = new ArrayList();
        for (int row = 0; row < rowCategories.length; row++) {
            // Without a series column every row maps to the value column's name, giving one
            // series. Example: series values A, B, A give indices 0, 1, 0.
            int s = indexOf(series, seriesColumn < 0 ? valueColumnName : model.getValueAt(row, seriesColumn));
            // indexOf appends a new value at the end, so s equals the size of functions exactly
            // when the series is new; this keeps functions in step with series, one array per
            // series.
            if (s == functions.size()) {
                DataFunction[] cells = new DataFunction[categories.length];
                for (int c = 0; c < cells.length; c++) {
                    cells[c] = newFunction(dataFunction);
                }
                functions.add(cells);
            }
            // Without a value column the series are still created, but no data is added to their
            // functions.
            if (valueColumn >= 0) {
                ((DataFunction[])functions.get(s))[rowCategories[row]].addData(model.getValueAt(row, valueColumn));
            }
        }
        // Rows follow series in first-seen order, and the columns follow the category order set by
        // the base class.
        Object[][] values = new Object[series.size()][categories.length];
        for (int s = 0; s < values.length; s++) {
            for (int c = 0; c < categories.length; c++) {
                values[s][c] = ((DataFunction[])functions.get(s))[c].getResult();
            }
        }
        return new NormalChartData(categories, series.toArray(), values);
    }
}
