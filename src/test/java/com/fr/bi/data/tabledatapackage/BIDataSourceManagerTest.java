package com.fr.bi.data.tabledatapackage;

import com.fr.base.FRContext;
import com.fr.bi.data.BIInitedTableData;
import com.fr.bi.data.BIInitedTableDataManager;
import com.fr.bi.data.BITestDB;
import com.fr.bi.data.exception.NoInitedTableDataException;
import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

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
     * and drops it on remove.
     */
    @Test
    public void packageSavedReloadedRenamedRemoved() throws Exception {
        File env = BITestDB.setUp("store", 3);
        BIDataSourceManager manager = BIDataSourceManager.getInstance();
        BITableDataPackage pack = BITestDB.createPackage("store");
        manager.putBITableDataPackage("sales", pack);
        assertEquals("store__ORDERS", BIInitedTableDataManager.getTDManager().getBIInitedTableData("store__ORDERS").getDSName());

        FRContext.getCurrentEnv().writeResource(manager);
        assertTrue(new File(env, "resources/bidatasource.xml").isFile());
        FRContext.setCurrentEnv(FRContext.getCurrentEnv());
        manager = BIDataSourceManager.getInstance();
        BITableDataPackage read = manager.getBITableDataPackage("sales");
        assertEquals(pack, read);
        assertEquals("ORDERS", read.getTableData("store__ORDERS").getShowBITable().getTableName());
        assertEquals(4, read.getTableData("store__ORDERS").getShowBITable().getBIColumnLength());
        assertEquals("sales", read.getTableData(1).getDataPackageName());

        BIInitedTableData cache = BIInitedTableDataManager.getTDManager().getBIInitedTableData("store__ORDERS");
        read.getTableData(0).parseJSON(new JSONObject("{visibleArray:[0,1]}"));
        manager.putBITableDataPackage("sales", read);
        assertNotSame(cache, BIInitedTableDataManager.getTDManager().getBIInitedTableData("store__ORDERS"));
        assertEquals(2, manager.getBITableDataPackage("sales").getTableData(0).getShowBITable().getBIColumnLength());

        assertTrue(manager.renameBITableDataPackage("sales", "orders"));
        assertFalse(manager.renameBITableDataPackage("sales", "other"));
        assertNull(manager.getBITableDataPackage("sales"));
        manager.removeBITableDataPackage("orders");
        assertFalse(manager.getBITableDataPackageNameIterator().hasNext());
        try {
            BIInitedTableDataManager.getTDManager().getBIInitedTableData("store__ORDERS");
            fail();
        } catch (NoInitedTableDataException e) {
            // the cache of the removed package is gone
        }
    }
}
