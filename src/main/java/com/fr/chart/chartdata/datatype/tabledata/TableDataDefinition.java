package com.fr.chart.chartdata.datatype.tabledata;

import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.chart.chartdata.datatype.TopDefinition;
import com.fr.data.DataModel;
import com.fr.data.TableData;
import com.fr.data.TableDataException;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart data from the rows of a table data, one category per distinct value of the category
 * column (in the order they first come), or one category for all rows without that column.
 */
public abstract class TableDataDefinition extends TopDefinition {

    private TableData tableData;
    private String categoryName;

    public void setTableData(TableData tableData) {
        this.tableData = tableData;
    }

    public TableData getTableData() {
        return tableData;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public NormalChartData createChartData(Calculator calculator) throws TableDataException {
        DataModel model = tableData.createDataModel(calculator);
        int categoryColumn = columnIndex(model, categoryName);
        List categories = new ArrayList();
        // A table without rows gives no categories and an empty index array.
        int[] rowCategories = new int[model.getRowCount()];
        for (int row = 0; row < rowCategories.length; row++) {
            // Without the category column every row gets the same key, so all rows fall into one
            // category.
            rowCategories[row] = indexOf(categories, categoryColumn < 0 ? "" : model.getValueAt(row, categoryColumn));
        }
        return createChartData(model, categories.toArray(), rowCategories);
    }

    /**
     * @param rowCategories the category index of each row
     */
    protected abstract NormalChartData createChartData(DataModel model, Object[] categories, int[] rowCategories)
            throws TableDataException;

    /**
     * @return the index of the column of the name, -1 when there is none
     */
    protected static int columnIndex(DataModel model, String name) throws TableDataException {
        // A null name never matches; names must be equal exactly, case included.
        for (int i = 0; name != null && i < model.getColumnCount(); i++) {
            if (name.equals(model.getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * @return the index of the value in the list, added at its end when new
     */
    protected static int indexOf(List list, Object value) {
        // Matched with equals, so null values form a category of their own, and equal-looking
        // values of different classes stay apart.
        int index = list.indexOf(value);
        if (index < 0) {
            list.add(value);
            index = list.size() - 1;
        }
        return index;
    }

    /**
     * @return a fresh copy of the function (a sum without one), to sum up one cell
     */
    protected static DataFunction newFunction(DataFunction function) {
        try {
            // A copy keeps the configured function untouched and gives each cell its own state;
            // reset clears whatever it had gathered.
            DataFunction f = function == null ? new SumFunction() : (DataFunction)function.clone();
            f.reset();
            return f;
        } catch (CloneNotSupportedException e) {
            // Rethrown unchecked with its message, so callers declare only TableDataException.
            throw new IllegalStateException(e.getMessage());
        }
    }
}
