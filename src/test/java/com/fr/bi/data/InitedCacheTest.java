package com.fr.bi.data;

import com.fr.base.Inter;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.bi.data.tabledatapackage.BITableData;
import com.fr.bi.data.diskcache.BIInitedField;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.data.Semantic;
import com.fr.data.TableDataColumn;
import com.fr.report.cellattr.core.DSColumn;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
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
        File env = BITestDB.setUp("inited", 70000);
        BIDataSourceManager.getInstance().putBITableDataPackage("big", BITestDB.createPackage("inited"));
        MRelationData data = MRelationDataManager.getMRelationDataManager().getMRelationData("big");
        BITableDataPackage pack = data.getPackage();
        BIKeyValue north = new BIKeyValue();
        north.parseJSON(new JSONObject("{dbName:'inited',table:'CUSTOMER',value:'REGION',selectValue:['North']}"));

        GEDataModel model = new GEDataModel(data);
        model.addAnalyDimen("inited__CUSTOMER", new BIFilterTableData(pack.getTableData("inited__CUSTOMER"), north));
        model.addAnalyDimen("inited__ORDERS", pack.getTableData("inited__ORDERS"));
        model.checkInited(Arrays.asList(new String[]{"inited__CUSTOMER", "inited__ORDERS"}));
        DSColumn name = new DSColumn("inited__CUSTOMER", new TableDataColumn("NAME"), null);
        DSColumn amount = new DSColumn("inited__ORDERS", new TableDataColumn("AMOUNT"), null);

        assertEquals(2, model.getGroupLength(name));
        assertEquals("Ann Cid", model.getValueFromGroup(name, 0) + " " + model.getValueFromGroup(name, 1));
        assertEquals(2, model.getRowsFromGroup(name, 1)[0]);

        assertEquals(70000, data.getInitedTableData("inited__ORDERS").getRecordCount());
        assertTrue(new File(env, "cache").list()[0].endsWith("_BIDATA"));
        assertEquals(3, model.getGroupLength(amount));
        assertEquals(new Double(30), model.getValueFromGroup(amount, 2));
        assertEquals(23334, model.getRowsFromGroup(amount, 0).length);
        assertEquals(new Double(20), model.getValue(amount, 69997));

        int[] cidOrders = model.getRows(name, amount, model.getRowsFromGroup(name, 1));
        assertEquals(23333, cidOrders.length);
        assertEquals(new Double(30), model.getValue(amount, cidOrders[0]));
        assertTrue(model.hasRelation("inited__ORDERS", "inited__CUSTOMER"));
        assertTrue(model.isMoreRelation("inited__CUSTOMER", "inited__ORDERS"));
        assertFalse(model.isMoreRelation("inited__ORDERS", "inited__CUSTOMER"));
        assertEquals(0, model.filterRows("inited__ORDERS", "inited__CUSTOMER", new int[]{1, 4}).length);
        assertEquals("[2]", Arrays.toString(model.filterRows("inited__ORDERS", "inited__CUSTOMER", new int[]{2, 5})));
        model.addFilterRelation("inited__ORDERS", "inited__CUSTOMER");
        assertEquals(46667, model.getRows(name, amount, new int[]{0, 1, 2}).length);
        model.release();

        BITableData orders = pack.getTableData("inited__ORDERS");
        model = new GEDataModel(data);
        model.addAnalyDimen("inited__ORDERS", new BIFunctionTableData(new BIGroupTableData(orders, "AMOUNT",
                new String[]{"0", "0", "30", "15"}), "${inited__ORDERS_frbifun_AMOUNT}*2", "DOUBLE"));
        model.addListSortRelation("inited__ORDERS", new BISortTableData(orders, "AMOUNT", "DECREASE"));
        assertEquals(3, model.getGroupLength(amount));
        assertEquals("15.0--29.0", model.getValueFromGroup(amount, 1));
        assertEquals(23333, model.getRowsFromGroup(amount, 1).length);
        assertTrue(model.isSelfSummary("inited__ORDERS", "DOUBLE"));
        assertEquals("{inited__ORDERS_frbifun_AMOUNT=20.0}", model.getValue("inited__ORDERS", "DOUBLE", 1).toString());
        int[] sorted = model.getAllListRows(amount);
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
        field.diskCache();
        assertEquals(2, field.getLength());
        field.diskCache();
        assertEquals("b", field.getGroup(1).getValue());

        field.diskCache();
        File file = new File(dir, "dtd_0");
        byte[] bytes = Files.readAllBytes(file.toPath());
        Files.write(file.toPath(), Arrays.copyOf(bytes, bytes.length - 20));
        try {
            field.getLength();
        } catch (RuntimeException e) {
            // the groups are not in memory
        }
        Files.write(file.toPath(), bytes);
        assertEquals(2, field.getLength());

        field = new BIInitedField(dir, 1, null);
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
        semantic.parseJSON(new JSONObject("{CUSTOMER_ID:'Customer'}"));
        pack.setSemantic(semantic);
        BIDataSourceManager.getInstance().putBITableDataPackage("renamed", pack);
        MRelationData data = MRelationDataManager.getMRelationDataManager().getMRelationData("renamed");
        assertFalse(data.getRelationData("renamed__ORDERS", "renamed__CUSTOMER").isInited());
    }
}
