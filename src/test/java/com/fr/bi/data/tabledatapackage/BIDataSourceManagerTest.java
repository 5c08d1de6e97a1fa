/*
 * Exercises the package store end to end against the test database "store": a package is put,
 * written to bidatasource.xml, read back and compared, then edited, renamed and removed, while
 * BIInitedTableDataManager is checked after each step. The helper sessions counts open database
 * sessions, so reading a column can be shown to leave none behind. The steps share the singleton
 * manager and the current Env, so they must run in the order written.
 */
package com.fr.bi.data.tabledatapackage;

import com.fr.base.FRContext;
import com.fr.bi.data.BIInitedTableData;
import com.fr.bi.data.BIInitedTableDataManager;
import com.fr.base.file.DatasourceManager;
import com.fr.bi.data.BITestDB;
import com.fr.bi.data.db.BIColumn;
import com.fr.bi.data.exception.NoInitedTableDataException;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class BIDataSourceManagerTest {

    /**
     * A package is saved to bidatasource.xml and read back equal; changed, renamed and removed;
     * the listener registered with the store builds its inited cache on add, rebuilds it on change
     * and drops it on remove. A package whose table has no fields is saved too. Reading a table's columns leaves no connection open, and equal
     * columns are one in a set.
     */
    @Test
    public void packageSavedReloadedRenamedRemoved() throws Exception {
        File env = BITestDB.setUp("store", 3);
        BIDataSourceManager manager = BIDataSourceManager.getInstance();
        BITableDataPackage pack = BITestDB.createPackage("store");
        // Counted before a column is read; an equal count afterwards means the read closed its
        // connection.
        int sessions = sessions();
        BIColumn id = pack.getTableData("store__ORDERS").getShowBITable().getBIColumn(0);
        assertEquals(sessions, sessions());
        manager.putBITableDataPackage("sales", pack);
        // Putting the package builds the inited cache of its table, keyed by the table's name.
        assertEquals("store__ORDERS", BIInitedTableDataManager.getTDManager().getBIInitedTableData("store__ORDERS").getDSName());

        // A package of one database table with no fields listed, saved alongside to show it
        // survives the round trip.
        BITableDataPackage bare = new BITableDataPackage();
        bare.parseJSON(new JSONObject("{tableArray:[{dbName:'store',tableName:'CUSTOMER',isDB:true}]}"));
        manager.putBITableDataPackage("bare", bare);
        // Writes the manager as a resource of the Env, which produces resources/bidatasource.xml.
        FRContext.getCurrentEnv().writeResource(manager);
        assertTrue(new File(env, "resources/bidatasource.xml").isFile());
        // Setting the same Env again comes before fetching the manager anew, so the packages
        // compared below are the ones read back.
        FRContext.setCurrentEnv(FRContext.getCurrentEnv());
        manager = BIDataSourceManager.getInstance();
        BITableDataPackage read = manager.getBITableDataPackage("sales");
        assertEquals(pack, read);
        assertEquals(bare, manager.getBITableDataPackage("bare"));
        manager.removeBITableDataPackage("bare");
        assertEquals("ORDERS", read.getTableData("store__ORDERS").getShowBITable().getTableName());
        // ORDERS shows four columns when no visible columns are set.
        assertEquals(4, read.getTableData("store__ORDERS").getShowBITable().getBIColumnLength());
        // A column read before saving and one read back count once, so equals and hashCode agree
        // across the round trip.
        Set columns = new HashSet();
        columns.add(id);
        columns.add(read.getTableData("store__ORDERS").getShowBITable().getBIColumn(0));
        assertEquals(1, columns.size());
        assertEquals("sales", read.getTableData(1).getDataPackageName());

        // Kept so the test can check that putting the changed package replaces the cache rather
        // than reusing it.
        BIInitedTableData cache = BIInitedTableDataManager.getTDManager().getBIInitedTableData("store__ORDERS");
        // Showing only columns 0 and 1 narrows the table to two shown columns.
        read.getTableData(0).parseJSON(new JSONObject("{visibleArray:[0,1]}"));
        manager.putBITableDataPackage("sales", read);
        assertNotSame(cache, BIInitedTableDataManager.getTDManager().getBIInitedTableData("store__ORDERS"));
        assertEquals(2, manager.getBITableDataPackage("sales").getTableData(0).getShowBITable().getBIColumnLength());

        assertTrue(manager.renameBITableDataPackage("sales", "orders"));
        // The second rename fails because "sales" no longer exists.
        assertFalse(manager.renameBITableDataPackage("sales", "other"));
        assertNull(manager.getBITableDataPackage("sales"));
        manager.removeBITableDataPackage("orders");
        // Both packages have now been removed, so no names remain.
        assertFalse(manager.getBITableDataPackageNameIterator().hasNext());
        try {
            BIInitedTableDataManager.getTDManager().getBIInitedTableData("store__ORDERS");
            fail();
        } catch (NoInitedTableDataException e) {
            // the cache of the removed package is gone
        }
    }

    /**
     * The sessions open in the database store.
     */
    private static int sessions() throws Exception {
        // The query's own connection is open during both counts, so it cancels out of the
        // comparison.
        Connection conn = DatasourceManager.getInstance().getConnection("store").createConnection();
        ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS");
        rs.next();
        int count = rs.getInt(1);
        // Closed before returning, so this helper adds no session to later counts.
        conn.close();
        return count;
    }
}
