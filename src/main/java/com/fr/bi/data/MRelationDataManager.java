package com.fr.bi.data;

import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;

import java.util.ArrayList;
import java.util.List;

/**
 * The inited caches of the packages, one MRelationData per package content: a cache is found
 * by its package (so a renamed package keeps it), built on the first request or when a package
 * is added, rebuilt when it changes and released when it is removed. BIDataSourceActionListener
 * keeps it in step with the package store.
 */
public class MRelationDataManager {
    /**
     * Created eagerly, so getMRelationDataManager never returns null.
     */
    private static MRelationDataManager manager = new MRelationDataManager();
    /**
     * A plain list of MRelationData, searched with the package's equals rather than keyed by name.
     */
    private List datas = new ArrayList();

    private MRelationDataManager() {
    }

    public static MRelationDataManager getMRelationDataManager() {
        return manager;
    }

    /**
     * @return the cache of the package of that name in the store, or null when there is none
     */
    public synchronized MRelationData getMRelationData(String packageName) {
        BITableDataPackage pack = BIDataSourceManager.getInstance().getBITableDataPackage(packageName);
        if (pack == null) {
            return null;
        }
        // Built on the first request under the manager's lock, so concurrent callers share one
        // cache and do not start the background grouping twice.
        MRelationData data = find(pack);
        if (data == null) {
            data = new MRelationData(pack);
            datas.add(data);
        }
        return data;
    }

    public synchronized void addMData(BITableDataPackage pack) {
        if (find(pack) == null) {
            datas.add(new MRelationData(pack));
        }
    }

    public synchronized void editMData(BITableDataPackage oldPack, BITableDataPackage newPack) {
        // find gives null when the old package never had a cache, and release then does nothing.
        // Either way the new package gets a cache.
        release(find(oldPack));
        addMData(newPack);
    }

    /**
     * Called before the package leaves the store, so that it is still found by its name.
     */
    public synchronized void removeMData(String packageName) {
        // Once the package has left the store, it is not found here and nothing is released.
        BITableDataPackage pack = BIDataSourceManager.getInstance().getBITableDataPackage(packageName);
        if (pack != null) {
            release(find(pack));
        }
    }

    private void release(MRelationData data) {
        if (data != null) {
            // It leaves the list before its caches are released, so a later request builds a fresh
            // one.
            datas.remove(data);
            data.release();
        }
    }

    private MRelationData find(BITableDataPackage pack) {
        for (int i = 0; i < datas.size(); i++) {
            MRelationData data = (MRelationData) datas.get(i);
            // Equality of the packages decides which cache belongs to which package, not their
            // names.
            if (data.getPackage().equals(pack)) {
                return data;
            }
        }
        return null;
    }
}
