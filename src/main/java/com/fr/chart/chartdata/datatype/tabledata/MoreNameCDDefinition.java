/*
 * Builds chart data with one series per summary column, named by its custom name. The base class
 * has already given each row a category index; for each column, every row's value goes into a
 * fresh function for that row's category, and each function's result becomes
 * values[series][category].
 */
package com.fr.chart.chartdata.datatype.tabledata;

import com.fr.chart.chartdata.datatype.ChartSummaryColumn;
import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.data.DataModel;
import com.fr.data.TableDataException;
import com.fr.data.util.function.DataFunction;

/**
 * Chart data with a series per summary column: each column summed up by its function in each
 * category.
 */
public class MoreNameCDDefinition extends TableDataDefinition {

    /**
     * Empty until set, so without a setter call the chart gets its categories but no series.
     */
    private ChartSummaryColumn[] columns = new ChartSummaryColumn[0];

    public void setChartSummaryColumn(ChartSummaryColumn[] columns) {
        this.columns = columns;
    }

    protected NormalChartData createChartData(DataModel model, Object[] categories, int[] rowCategories) throws TableDataException {
        Object[] series = new Object[columns.length];
        Object[][] values = new Object[columns.length][categories.length];
        for (int s = 0; s < columns.length; s++) {
            series[s] = columns[s].getCustomName();
            int column = columnIndex(model, columns[s].getName());
            // Each category gets its own copy of the function, so each cell sums only its own
            // rows; one shared function would mix the categories.
            DataFunction[] functions = new DataFunction[categories.length];
            for (int c = 0; c < categories.length; c++) {
                functions[c] = newFunction(columns[s].getFunction());
            }
            // When the column name is not in the model, no rows are added and each cell keeps the
            // result of an unfed function.
            for (int row = 0; column >= 0 && row < rowCategories.length; row++) {
                functions[rowCategories[row]].addData(model.getValueAt(row, column));
            }
            for (int c = 0; c < categories.length; c++) {
                values[s][c] = functions[c].getResult();
            }
        }
        return new NormalChartData(categories, series, values);
    }
}
