package com.fr.report.core.expand;

import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.util.TemplateUtils;
import com.fr.bi.data.BIFunctionTableData;
import com.fr.bi.data.BISortTableData;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.report.cell.CellElement;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

/**
 * The expanded data cells of each data column of an expansion. Groups of a sorted column are put
 * in the sort's order as they are added; the summaries of a calculated column (maps from each
 * parameter of its formula to its summed value) are evaluated by build.
 */
public class CellDataManager {
    private Set dataSets;
    private Map cells = new HashMap();
    private Map sorts = new HashMap();

    /**
     * @param dataSets the table data (AbstractBITableData) that the cells read
     */
    public CellDataManager(Set dataSets) {
        this.dataSets = dataSets;
    }

    public void addSort(BISortTableData sort) {
        // The key joins toString and the sort field with no separator. addCells must build the
        // same key from the table data name and the column name. A later sort with the same key
        // replaces an earlier one.
        sorts.put(sort.toString() + sort.getSortField(), sort);
    }

    /**
     * Adds sibling cells of the column, in place sorted as its sort says.
     */
    public void addCells(String dsName, String columnName, CellElement[] array) {
        BISortTableData sort = (BISortTableData) sorts.get(dsName + columnName);
        if (sort != null) {
            // The caller's array is reordered in place. Arrays.sort on objects is stable, so cells
            // that rank equal keep their order.
            Arrays.sort(array, new ValueComparator(sort.getSortType()));
        }
        for (int i = 0; i < array.length; i++) {
            if (array[i].getValue() instanceof Map) {
                // a summing function hands on its live result, which its next use clears
                array[i].setValue(new HashMap((Map) array[i].getValue()));
            }
        }
        // The '\n' separator must match the key that build makes from the table data's toString
        // and the function name.
        String key = dsName + '\n' + columnName;
        List list = (List) cells.get(key);
        if (list == null) {
            list = new ArrayList();
            cells.put(key, list);
        }
        // Repeated calls for one column append to its list in call order.
        list.addAll(Arrays.asList(array));
    }

    /**
     * Evaluates the formula of each calculated column over the summed parameters of its cells.
     */
    public void build() {
        for (Iterator it = dataSets.iterator(); it.hasNext();) {
            AbstractBITableData data = (AbstractBITableData) it.next();
            // The chain of inner table data is walked. Every function table data in it is
            // evaluated over cells kept under the outer data's name.
            for (AbstractBITableData d = data; d != null; d = d.getInnerTableData()) {
                if (d instanceof BIFunctionTableData) {
                    evaluate((List) cells.get(data.toString() + '\n' + ((BIFunctionTableData) d).getName()),
                            ((BIFunctionTableData) d).getFunction());
                }
            }
        }
    }

    private void evaluate(List list, String function) {
        // A column that never got cells has no list and is skipped.
        for (int i = 0, len = list == null ? 0 : list.size(); i < len; i++) {
            CellElement cell = (CellElement) list.get(i);
            // Only values that are still maps are evaluated, so a second build leaves results that
            // are already evaluated alone.
            if (cell.getValue() instanceof Map) {
                try {
                    cell.setValue(Calculator.createCalculator().eval(
                            new Formula(TemplateUtils.renderParameter4Tpl(function, (Map) cell.getValue()))));
                } catch (Exception e) {
                    // On failure the cell keeps its map and the other cells go on.
                    FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * The data sets are kept, but after this build finds no cells until new ones are added.
     */
    public void release() {
        cells.clear();
        sorts.clear();
    }

    /**
     * INCREASE and DECREASE order by value; any other sort type is a comma-separated list of
     * values, which come first in that order.
     */
    private static class ValueComparator implements Comparator {
        private String type;
        private List order;

        ValueComparator(String type) {
            // A missing sort type orders by increasing value.
            this.type = type == null ? "INCREASE" : type;
            // For type "b,a", values equal to "b" come first, then "a", then all others in their
            // previous order.
            order = Arrays.asList(this.type.split(","));
        }

        public int compare(Object o1, Object o2) {
            Object v1 = ((CellElement) o1).getValue();
            Object v2 = ((CellElement) o2).getValue();
            if ("INCREASE".equals(type) || "DECREASE".equals(type)) {
                // DECREASE flips the sign of the comparison.
                return ("INCREASE".equals(type) ? 1 : -1) * ComparatorUtils.compare(v1, v2);
            }
            return rank(v1) - rank(v2);
        }

        private int rank(Object value) {
            // Values are matched by String.valueOf, so a null value matches the text "null".
            int i = order.indexOf(String.valueOf(value));
            return i < 0 ? order.size() : i;
        }
    }
}
