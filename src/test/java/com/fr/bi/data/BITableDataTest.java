/*
 * Builds derived table data over ORDERS from a BITestDB package and checks the DataModel each one
 * creates with a shared Calculator. A second test checks how BIReportSetting parses a widget's
 * JSON.
 */
package com.fr.bi.data;

import com.fr.bi.data.tabledatapackage.BITableData;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.data.DataModel;
import com.fr.bi.report.data.BIReportSetting;
import com.fr.data.Semantic;
import com.fr.script.Calculator;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class BITableDataTest {

    /**
     * A package table is read over JDBC under its semantic names, and each derived model gives
     * its column: formula, number group, sort, share, ABC class, group-and-aggregate (also with
     * no group field), filter; the share of a column of numbers as text (RATES).
     * ORDERS amounts are 10, 20, 30, 10, 20, 30 for customers 1, 2, 3, 1, 2, 3.
     */
    @Test
    public void derivedColumns() throws Exception {
        // Creates the Env with connection "direct" and 6 orders; the package's ORDERS table is
        // then reached as direct__ORDERS.
        BITestDB.setUp("direct", 6);
        BITableDataPackage pack = BITestDB.createPackage("direct");
        Semantic semantic = new Semantic();
        // The semantic renames CUSTOMER_ID to Customer, which later column names and field lookups
        // use.
        semantic.parseJSON(new JSONObject("{CUSTOMER_ID:'Customer'}"));
        pack.setSemantic(semantic);
        BITableData orders = pack.getTableData("direct__ORDERS");
        Calculator cal = Calculator.createCalculator();

        DataModel dm = orders.createDataModel(cal);
        assertEquals(6, dm.getRowCount());
        assertEquals("Customer", dm.getColumnName(1));

        // The formula's result is appended as column 4 after the four table columns: row 1 has
        // amount 20, so 20*2+1 gives 41.
        dm = new BIFunctionTableData(orders, "${direct__ORDERS_frbifun_AMOUNT}*2+1", "F").createDataModel(cal);
        assertEquals("F", dm.getColumnName(4));
        assertEquals(41.0, ((Number) dm.getValueAt(1, 4)).doubleValue(), 0);

        dm = new BIGroupTableData(orders, "AMOUNT", new String[]{"0", "0", "30", "15"}).createDataModel(cal);
        // Amounts 10, 20 and 30 land in 0.0--15.0, 15.0--30.0 and 30.0--45.0, so an amount equal
        // to a step boundary starts the next group.
        assertEquals("0.0--15.0 15.0--30.0 30.0--45.0", dm.getValueAt(0, 2) + " " + dm.getValueAt(1, 2) + " " + dm.getValueAt(2, 2));

        dm = new BISortTableData(orders, "AMOUNT", "DECREASE").createDataModel(cal);
        // In decreasing order the two 30s come first, then a 20.
        assertEquals("30.0 30.0 20.0", dm.getValueAt(0, 2) + " " + dm.getValueAt(1, 2) + " " + dm.getValueAt(2, 2));

        dm = new BIOcupiedTableData(orders, "AMOUNT").createDataModel(cal);
        // Each amount's share of the total of 120: row 2 holds 30, and 30/120 is 0.25.
        assertEquals(0.25, ((Number) dm.getValueAt(2, 2)).doubleValue(), 1e-9);
        BITableData rates = new BITableData(pack);
        rates.parseJSON(new JSONObject("{tableName:'RATES',isDB:false}"));
        dm = new BIOcupiedTableData(rates, "RATE").createDataModel(cal);
        // RATES values come from text, yet the shares are still computed: row 0's rate 2 out of a
        // total of 5 gives 0.4.
        assertEquals(0.4, ((Number) dm.getValueAt(0, 1)).doubleValue(), 1e-9);

        dm = new ABCTableData(orders, "Customer", "AMOUNT").createDataModel(cal);
        // Customer totals are 20, 40 and 60, so customer 3 is class A, customer 2 is B and
        // customer 1 is C; the class is read from column 5.
        assertEquals("3 A 2 B 1 C", dm.getValueAt(0, 0) + " " + dm.getValueAt(0, 5) + " " + dm.getValueAt(1, 0) + " "
                + dm.getValueAt(1, 5) + " " + dm.getValueAt(2, 0) + " " + dm.getValueAt(2, 5));

        BIDataColumn customer = new BIDataColumn("direct", "ORDERS", "Customer", 0);
        BIDataSumaryColumn amount = new BIDataSumaryColumn();
        amount.parseJSON(new JSONObject("{text:'AMOUNT',dbName:'direct',table:'ORDERS',funname:'sum'}"));
        // Grouping by Customer with AMOUNT summed gives one row per customer; row 1 is customer 2,
        // with 20+20 = 40.
        dm = new BICommonTableData(orders, Arrays.asList(new Object[]{customer}), Arrays.asList(new Object[]{amount})).createDataModel(cal);
        assertEquals(3, dm.getRowCount());
        assertEquals(40.0, ((Number) dm.getValueAt(1, 1)).doubleValue(), 0);
        // With no group fields, the sum covers all six rows and gives 120 in a single row.
        dm = new BICommonTableData(orders, new ArrayList(), Arrays.asList(new Object[]{amount})).createDataModel(cal);
        assertEquals(1, dm.getRowCount());
        assertEquals(120.0, ((Number) dm.getValueAt(0, 0)).doubleValue(), 0);

        BIKeyValue key = new BIKeyValue();
        // Keeping customers 1 and 3 leaves four of the six orders; row 1 is order 2, with amount
        // 30.
        key.parseJSON(new JSONObject("{dbName:'direct',table:'ORDERS',value:'Customer',classType:0,selectValue:['1','3']}"));
        dm = new BIFilterTableData(orders, key).createDataModel(cal);
        assertEquals(4, dm.getRowCount());
        assertEquals(30.0, ((Number) dm.getValueAt(1, 2)).doubleValue(), 0);
    }

    /**
     * A widget's fields keep their class type (a date), and a sort setting without its order
     * gives no sort type.
     */
    @Test
    public void widgetSettingParsed() throws Exception {
        BIReportSetting setting = new BIReportSetting();
        setting.parseJSON(new JSONObject("{fields:{row:[{text:'ODATE',dbName:'d',table:'ORDERS',classType:4}]},"
                + "dataSettings:[{type:0,dbName:'d',table:'ORDERS',field:'ODATE'}]}"));
        BIDataColumn date = setting.getRowFields()[0];
        assertEquals(4, date.createJSON().getInt("classType"));
        assertEquals("", setting.getSortType(date));
    }
}
