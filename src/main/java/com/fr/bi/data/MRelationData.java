package com.fr.bi.data;

import com.fr.bi.data.Listener.BIDataInitedFinishEvent;
import com.fr.bi.data.exception.DataNotInitedException;
import com.fr.bi.data.exception.NoInitedTableDataException;
import com.fr.bi.data.tabledatapackage.BITableData;
import com.fr.bi.data.tabledatapackage.BITableDataFieldRelation;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.bi.util.BIDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The inited cache of one package: an inited table data for each of its tables and an inited
 * relation for each of its relations, registered in the process-wide managers (where packages
 * that share a table share its cache). Building it starts grouping every table in the
 * background; a relation is built as soon as both of its tables are done.
 */
public class MRelationData {
    private BITableDataPackage pack;
    private Map tables = new HashMap();
    private List relations = new ArrayList();

    public MRelationData(BITableDataPackage pack) {
        this.pack = pack;
        BIInitedTableDataManager tdManager = BIInitedTableDataManager.getTDManager();
        BITableData[] tds = pack.getTableDataList();
        for (int i = 0; i < tds.length; i++) {
            // Registers a new cache, then takes back whatever the manager holds under that name,
            // so that a table shared with another package has one cache.
            tdManager.addBIInitedTableData(new BIInitedTableData(tds[i]));
            tables.put(tds[i].toString(), tdManager.getBIInitedTableData(tds[i].toString()));
        }
        BITableDataFieldRelation[] rels = BIDataUtils.getRelations(pack);
        BIInitedRelationDataManager rdManager = BIInitedRelationDataManager.getRDManager();
        for (int i = 0; i < rels.length; i++) {
            rdManager.addBIInitedRelationData(new BIInitedRelationData(rels[i]));
            // Relations are kept in the same way as tables, by the manager's entry for the pair of
            // table names.
            relations.add(rdManager.getBIInitedRelationData(rels[i].getTableNames()));
        }
        // This runs only after every relation is listed, because a table that finishes calls
        // activeRelationData, which walks that list.
        for (Iterator it = tables.entrySet().iterator(); it.hasNext();) {
            Map.Entry en = (Map.Entry) it.next();
            BIInitedTableData itd = (BIInitedTableData) en.getValue();
            BIDataInitedFinishEvent event = new BIDataInitedFinishEvent(this, (String) en.getKey());
            // A shared table that was inited before this event was added will not finish again, so
            // its event is run here by hand, and only when addEvent accepted it.
            if (itd.addEvent(event) && itd.isInited()) {
                event.triggerEvent();
            }
            // Starts the background grouping described in the class doc.
            itd.initData();
        }
    }

    public BITableDataPackage getPackage() {
        return pack;
    }

    /**
     * Called when the table dsName is inited: builds, in the background, each relation of that
     * table whose other table is inited too.
     */
    public void activeRelationData(String dsName) {
        for (int i = 0; i < relations.size(); i++) {
            BIInitedRelationData rd = (BIInitedRelationData) relations.get(i);
            if (rd.hasTableName(dsName)) {
                rd.initData();
            }
        }
    }

    /**
     * The inited table data of the table dsName, grouped first in this thread when the
     * background has not done it yet.
     *
     * @throws NoInitedTableDataException when the package has no such table
     * @throws DataNotInitedException when its data cannot be read
     */
    public BIInitedTableData getInitedTableData(String dsName) {
        BIInitedTableData itd = (BIInitedTableData) tables.get(dsName);
        if (itd == null) {
            throw new NoInitedTableDataException(dsName);
        }
        // The check and the grouping happen under the table's lock, so that two callers here do
        // not both run tryInitData.
        synchronized (itd) {
            if (!itd.isInited()) {
                itd.tryInitData();
            }
        }
        // tryInitData can leave the table uninited when its data cannot be read. That shows up as
        // this exception, not as a null.
        if (!itd.isInited()) {
            throw new DataNotInitedException(dsName);
        }
        return itd;
    }

    /**
     * The built relation between the two tables, or null when the package relates them not.
     *
     * @throws DataNotInitedException when the relation cannot be built
     */
    public BIInitedRelationData getRelationData(String ds1, String ds2) {
        String[] names = new String[]{ds1, ds2};
        for (int i = 0; i < relations.size(); i++) {
            BIInitedRelationData rd = (BIInitedRelationData) relations.get(i);
            if (rd.match(names)) {
                // Both tables must be inited before the relation is built. Each of these calls
                // throws if its table cannot be inited.
                getInitedTableData(ds1);
                getInitedTableData(ds2);
                // Same locking as for tables, so that one relation is built once by callers here.
                synchronized (rd) {
                    if (!rd.isInited()) {
                        rd.tryInitData();
                    }
                }
                if (!rd.isInited()) {
                    throw new DataNotInitedException(ds1 + "," + ds2);
                }
                return rd;
            }
        }
        // No relation of the package joins these two tables in this order or any order match
        // accepts.
        return null;
    }

    /**
     * Gives up this package's hold on the shared caches.
     */
    public void release() {
        for (Iterator it = tables.entrySet().iterator(); it.hasNext();) {
            Map.Entry en = (Map.Entry) it.next();
            ((BIInitedTableData) en.getValue()).removeEventByMRelation(this);
            BIInitedTableDataManager.getTDManager().removeBIInitedTableData((String) en.getKey());
        }
        for (int i = 0; i < relations.size(); i++) {
            BIInitedRelationDataManager.getRDManager().removeBIInitedRelationData(
                    ((BIInitedRelationData) relations.get(i)).getRelatedTableNames());
        }
        // The lists are emptied only after the managers have been told, because the loops above
        // read them.
        tables.clear();
        relations.clear();
    }
}
