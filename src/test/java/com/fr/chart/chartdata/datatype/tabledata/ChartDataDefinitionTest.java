/*
 * Builds chart data from a four-row embedded table in two ways and checks the summed values.
 * First, one value column is split by a category column and a series column, and rows with the
 * same category and series are folded with the data function. Second, several summary columns are
 * computed over the whole table with no category column.
 */
package com.fr.chart.chartdata.datatype.tabledata;

import com.fr.chart.chartdata.datatype.ChartSummaryColumn;
import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.SumFunction;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.*;

public class ChartDataDefinitionTest {

    @Test
    public void tableRowsAreSummedUpByCategoryAndSeries() throws Exception {
        EmbeddedTableData table = new EmbeddedTableData();
        table.addColumn("region", String.class);
        table.addColumn("year", String.class);
        table.addColumn("sales", Integer.class);
        // Two of the rows are North/2019 (10 and 1), so the sum function has to merge them.
        table.addRow(Arrays.asList(new Object[]{"North", "2019", new Integer(10)}));
        table.addRow(Arrays.asList(new Object[]{"South", "2019", new Integer(5)}));
        table.addRow(Arrays.asList(new Object[]{"North", "2020", new Integer(7)}));
        table.addRow(Arrays.asList(new Object[]{"North", "2019", new Integer(1)}));

        // Category from region, series from year, values from sales, merged by summing.
        OneValueCDDefinition one = new OneValueCDDefinition();
        one.setTableData(table);
        one.setCategoryName("region");
        one.setSeriesColumnName("year");
        one.setValueColumnName("sales");
        one.setDataFunction(new SumFunction());
        NormalChartData data = one.createChartData(null);
        // Two distinct regions give two categories, and the two years give two series.
        assertEquals(2, data.getCategoryCount());
        assertEquals("North", data.getCategory(0));
        assertEquals("2020", data.getSeries(1));
        assertEquals(11, data.getValue(0, 0), 0);   // North 2019: 10 + 1
        assertEquals(0, data.getValue(1, 1), 0);    // no South 2020

        MoreNameCDDefinition more = new MoreNameCDDefinition();
        more.setTableData(table);
        // Both summary columns read sales: one sums it and one counts it, and each becomes a
        // series named by its second argument.
        more.setChartSummaryColumn(new ChartSummaryColumn[]{
                new ChartSummaryColumn("sales", "Sales", new SumFunction()), new ChartSummaryColumn("sales", "Orders", new CountFunction())});
        data = more.createChartData(null);
        assertEquals(1, data.getCategoryCount());  // no category column: one category
        assertEquals("Orders", data.getSeries(1));
        // The sum of all four sales values is 10 + 5 + 7 + 1 = 23.
        assertEquals(23, data.getValue(0, 0), 0);
        // The count function counts the four rows, whatever their values.
        assertEquals(4, data.getValue(1, 0), 0);
    }
}
