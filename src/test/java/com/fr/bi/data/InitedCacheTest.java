package com.fr.bi.data;

import com.fr.base.Inter;
import com.fr.base.file.DatasourceManager;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.bi.data.tabledatapackage.BITableData;
import com.fr.bi.data.diskcache.BIInitedField;
import com.fr.bi.data.exception.DataNotInitedException;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.data.Semantic;
import com.fr.data.TableDataColumn;
import com.fr.report.cellattr.core.DSColumn;
import com.fr.script.Calculator;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class InitedCacheTest {

    /**
     * The columns of a package's tables are grouped by value; ORDERS, past the row limit, is
     * spilled to disk and still answers; rows map across the relation, through the filter on
     * CUSTOMER (region North: Ann and Cid); custom number groups, a calculated column and a
     * sort stack over ORDERS.
     */
    @Test
    public void groupsSpillsAndRelates() throws Exception {
        // 70000 orders put ORDERS past the row limit, so the table is spilled into the Env's cache
        // folder.
        File env = BITestDB.setUp("inited", 70000);
        BIDataSourceManager.getInstance().putBITableDataPackage("big", BITestDB.createPackage("inited"));
        MRelationData data = MRelationDataManager.getMRelationDataManager().getMRelationData("big");
        BITableDataPackage pack = data.getPackage();
        BIKeyValue north = new BIKeyValue();
        // Keeps region North only: Ann (customer 1, row 0) and Cid (customer 3, row 2).
        north.parseJSON(new JSONObject("{dbName:'inited',table:'CUSTOMER',value:'REGION',selectValue:['North']}"));

        GEDataModel model = new GEDataModel(data);
        model.addAnalyDimen("inited__CUSTOMER", new BIFilterTableData(pack.getTableData("inited__CUSTOMER"), north));
        model.addAnalyDimen("inited__ORDERS", pack.getTableData("inited__ORDERS"));
        model.checkInited(Arrays.asList(new String[]{"inited__CUSTOMER", "inited__ORDERS"}));
        DSColumn name = new DSColumn("inited__CUSTOMER", new TableDataColumn("NAME"), null);
        DSColumn amount = new DSColumn("inited__ORDERS", new TableDataColumn("AMOUNT"), null);

        assertEquals(2, model.getGroupLength(name));
        assertEquals("Ann Cid", model.getValueFromGroup(name, 0) + " " + model.getValueFromGroup(name, 1));
        // Cid's group holds CUSTOMER row 2.
        assertEquals(2, model.getRowsFromGroup(name, 1)[0]);

        assertEquals(70000, data.getInitedTableData("inited__ORDERS").getRecordCount());
        assertTrue(new File(env, "cache").list()[0].endsWith("_BIDATA"));
        // Amounts 10, 20, 30 give three groups. 70000 = 3 * 23333 + 1, and the extra row 69999 has
        // i % 3 = 0, so the 10 group gets 23334 rows.
        assertEquals(3, model.getGroupLength(amount));
        assertEquals(new Double(30), model.getValueFromGroup(amount, 2));
        assertEquals(23334, model.getRowsFromGroup(amount, 0).length);
        // 69997 % 3 = 1, which gives customer 2 and amount 20.
        assertEquals(new Double(20), model.getValue(amount, 69997));

        // Maps Cid's row across the relation to the orders of customer 3: 23333 rows, each with
        // amount 30.
        int[] cidOrders = model.getRows(name, amount, model.getRowsFromGroup(name, 1));
        assertEquals(23333, cidOrders.length);
        assertEquals(new Double(30), model.getValue(amount, cidOrders[0]));
        assertTrue(model.hasRelation("inited__ORDERS", "inited__CUSTOMER"));
        // One customer has many orders, so the many-side holds only in the direction from CUSTOMER
        // to ORDERS.
        assertTrue(model.isMoreRelation("inited__CUSTOMER", "inited__ORDERS"));
        assertFalse(model.isMoreRelation("inited__ORDERS", "inited__CUSTOMER"));
        // Orders 1 and 4 belong to customer 2, whom the North filter drops. Orders 2 and 5 both
        // belong to Cid and give CUSTOMER row 2 once.
        assertEquals(0, model.filterRows("inited__ORDERS", "inited__CUSTOMER", new int[]{1, 4}).length);
        assertEquals("[2]", Arrays.toString(model.filterRows("inited__ORDERS", "inited__CUSTOMER", new int[]{2, 5})));
        model.addFilterRelation("inited__ORDERS", "inited__CUSTOMER");
        // With the filter relation, the three customer rows reach only the orders of Ann and Cid:
        // 23334 + 23333 = 46667.
        assertEquals(46667, model.getRows(name, amount, new int[]{0, 1, 2}).length);
        model.release();

        BITableData orders = pack.getTableData("inited__ORDERS");
        model = new GEDataModel(data);
        // Groups AMOUNT into 0--14 and 15--29, so amount 30, above 29, lands in Other; the formula
        // then doubles the amount into a column named DOUBLE.
        model.addAnalyDimen("inited__ORDERS", new BIFunctionTableData(new BIGroupTableData(orders, "AMOUNT",
                new String[]{"0", "0", "29", "15"}), "${inited__ORDERS_frbifun_AMOUNT}*2", "DOUBLE"));
        model.addListSortRelation("inited__ORDERS", new BISortTableData(orders, "AMOUNT", "DECREASE"));
        assertEquals(3, model.getGroupLength(amount));
        assertEquals("15.0--29.0", model.getValueFromGroup(amount, 1));
        assertEquals(23333, model.getRowsFromGroup(amount, 1).length);
        assertTrue(model.isSelfSummary("inited__ORDERS", "DOUBLE"));
        // For this column the value is the formula's parameters for the row, not its result: row 1
        // has amount 20, not 40.
        assertEquals("{inited__ORDERS_frbifun_AMOUNT=20.0}", model.getValue("inited__ORDERS", "DOUBLE", 1).toString());
        int[] sorted = model.getAllListRows(amount);
        // The decreasing sort puts Other (amount 30) first and 0.0--14.0 (amount 10) last.
        assertEquals(Inter.getLocText("Other") + " 0.0--14.0", model.getValue(amount, sorted[0]) + " "
                + model.getValue(amount, sorted[sorted.length - 1]));
        model.release();
    }

    /**
     * A field's groups are read back after each write to disk; a cut file gives none, and the
     * whole file is read when it is back; a group that cannot be written stays in memory.
     */
    @Test
    public void fieldWrittenAndReadAgain() throws Exception {
        File dir = Files.createTempDirectory("field").toFile();
        BIInitedField field = new BIInitedField(dir, 0, null);
        field.addGroup(new Group("a", new int[]{0}));
        field.addGroup(new Group("b", new int[]{1, 2}));
        // Written again and again; the groups must read back after each write.
        field.diskCache();
        assertEquals(2, field.getLength());
        field.diskCache();
        assertEquals("b", field.getGroup(1).getValue());

        field.diskCache();
        // The file of field 0 is named by the field's index.
        File file = new File(dir, "dtd_0");
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Cutting the last 20 bytes leaves a file the field cannot read; any exception it throws
        // is ignored here.
        Files.write(file.toPath(), Arrays.copyOf(bytes, bytes.length - 20));
        try {
            field.getLength();
        } catch (RuntimeException e) {
            // the groups are not in memory
        }
        // With the bytes restored, the whole file reads again.
        Files.write(file.toPath(), bytes);
        assertEquals(2, field.getLength());

        field = new BIInitedField(dir, 1, null);
        // A plain Object cannot be written, so diskCache throws and the group is kept in memory.
        field.addGroup(new Group(new Object(), new int[]{0}));
        try {
            field.diskCache();
            fail();
        } catch (RuntimeException e) {
            assertEquals(1, field.getLength());
        }
    }

    /**
     * A relation whose field the semantic renames cannot be built, and is not taken as built.
     */
    @Test
    public void failedRelationNotInited() throws Exception {
        BITestDB.setUp("renamed", 3);
        BITableDataPackage pack = BITestDB.createPackage("renamed");
        Semantic semantic = new Semantic();
        // Renaming CUSTOMER_ID leaves the relation's index field with no matching column.
        semantic.parseJSON(new JSONObject("{CUSTOMER_ID:'Customer'}"));
        pack.setSemantic(semantic);
        BIDataSourceManager.getInstance().putBITableDataPackage("renamed", pack);
        MRelationData data = MRelationDataManager.getMRelationDataManager().getMRelationData("renamed");
        // Asked twice: a failed build must not be recorded as built, so the second call fails as
        // well.
        for (int i = 0; i < 2; i++) {
            try {
                data.getRelationData("renamed__ORDERS", "renamed__CUSTOMER");
                fail();
            } catch (DataNotInitedException e) {
                // tried again, and failing again
            }
        }
    }

    /**
     * Custom groups: customers by name lists (Ann is a member of "Ann,Bob", not of "Annette"; G3
     * has no member, Cid none of the lists), orders by month (one order has no date) and by amount
     * from 0 to 30 in steps of 15 (30 is in range); the direct path's name groups likewise.
     */
    @Test
    public void customGroupsTakeEveryValue() throws Exception {
        BITestDB.setUp("selfgroup", 6);
        Connection conn = DatasourceManager.getInstance().getConnection("selfgroup").createConnection();
        // Order 6, for customer 1 with no date, must fall into Other in the month groups.
        conn.createStatement().execute("INSERT INTO ORDERS VALUES (6, 1, 10, NULL)");
        conn.close();
        BIDataSourceManager.getInstance().putBITableDataPackage("selfgroup", BITestDB.createPackage("selfgroup"));
        MRelationData data = MRelationDataManager.getMRelationDataManager().getMRelationData("selfgroup");
        BITableData customer = data.getPackage().getTableData("selfgroup__CUSTOMER");
        BITableData orders = data.getPackage().getTableData("selfgroup__ORDERS");
        String[] names = new String[]{"1", "G1,G2,G3", "Annette", "Ann,Bob", "Zed"};
        GEDataModel model = new GEDataModel(data);
        model.addAnalyDimen("selfgroup__CUSTOMER", new BIGroupTableData(customer, "NAME", names));
        model.addAnalyDimen("selfgroup__ORDERS", new BIGroupTableData(new BIGroupTableData(orders, "ODATE",
                new String[]{"3", "2"}), "AMOUNT", new String[]{"0", "0", "30", "15"}));
        DSColumn name = new DSColumn("selfgroup__CUSTOMER", new TableDataColumn("NAME"), null);
        DSColumn month = new DSColumn("selfgroup__ORDERS", new TableDataColumn("ODATE"), null);
        DSColumn amount = new DSColumn("selfgroup__ORDERS", new TableDataColumn("AMOUNT"), null);

        assertEquals("G2 G2 " + Inter.getLocText("Other"), model.getValue(name, 0) + " " + model.getValue(name, 1)
                + " " + model.getValue(name, 2));
        // Four name groups, of which group 2 has no rows.
        assertEquals(4, model.getGroupLength(name));
        assertEquals(0, model.getRowsFromGroup(name, 2).length);
        // Row 6 has no date, so it goes to Other; row 0 is in January 2024.
        assertEquals(Inter.getLocText("Other") + " 2024Y, 1M", model.getValue(month, 6) + " " + model.getValue(month, 0));
        // Amounts 10, 20, 30 make two groups, because 30 counts inside 15--30 on this path.
        assertEquals(2, model.getGroupLength(amount));
        assertEquals("15.0--30.0 15.0--30.0", model.getValue(amount, 1) + " " + model.getValue(amount, 2));
        model.release();

        // The direct path puts Ann in the same group.
        assertEquals("G2", new BIGroupTableData(customer, "NAME", names).createDataModel(Calculator.createCalculator()).getValueAt(0, 1));
    }

    /**
     * Filters of the inited cache: a selection of two regions keeps the customers of both (their
     * order kept by a sort on a field that the table lacks); a name that no customer has, with a
     * region, keeps none.
     */
    @Test
    public void filtersKeepEverySelectedValueAndAllFilters() throws Exception {
        BITestDB.setUp("filters", 6);
        BIDataSourceManager.getInstance().putBITableDataPackage("filters", BITestDB.createPackage("filters"));
        MRelationData data = MRelationDataManager.getMRelationDataManager().getMRelationData("filters");
        BITableData customer = data.getPackage().getTableData("filters__CUSTOMER");
        DSColumn name = new DSColumn("filters__CUSTOMER", new TableDataColumn("NAME"), null);

        GEDataModel model = new GEDataModel(data);
        // Both regions are selected, so all three customers are kept.
        model.addAnalyDimen("filters__CUSTOMER", new BIFilterTableData(customer, key("REGION", "['North','South']")));
        model.addListSortRelation("filters__CUSTOMER", new BISortTableData(customer, "NONE", "DECREASE"));
        // Rows follow the order of the selected values, North's Ann and Cid (0, 2) before South's
        // Bob (1); the sort on the missing NONE field does not reorder them.
        assertEquals("[0, 2, 1]", Arrays.toString(model.getAllListRows(name)));
        model.release();
        // a sort on no column of the table leaves the rows as they are
        model = new GEDataModel(data);
        model.addListSortRelation("filters__CUSTOMER", new BISortTableData(customer, "NONE", "DECREASE"));
        assertEquals("[0, 1, 2]", Arrays.toString(model.getAllListRows(name)));
        model.release();

        model = new GEDataModel(data);
        // A name that no customer has, stacked on a region filter, leaves no groups, since every
        // filter must hold.
        model.addAnalyDimen("filters__CUSTOMER", new BIFilterTableData(new BIFilterTableData(customer,
                key("REGION", "['North']")), key("NAME", "['Dan']")));
        assertEquals(0, model.getGroupLength(name));
        model.release();
    }

    /**
     * Builds a filter on a CUSTOMER field of the filters database; values must be a JSON array
     * literal.
     */
    private static BIKeyValue key(String field, String values) throws Exception {
        BIKeyValue key = new BIKeyValue();
        key.parseJSON(new JSONObject("{dbName:'filters',table:'CUSTOMER',value:'" + field + "',selectValue:" + values + "}"));
        return key;
    }
}
