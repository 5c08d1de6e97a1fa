package com.fr.fs.control;

import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.web.platform.entry.AnalysisEntry;
import com.fr.web.platform.entry.BIReportEntry;
import com.fr.web.platform.entry.Entry;
import com.fr.web.platform.entry.FastQueryEntry;
import com.fr.web.platform.entry.FileEntry;
import com.fr.web.platform.entry.ProcessEntry;
import com.fr.web.platform.entry.URLEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal entries of all kinds, read from the platform database.
 */
public class EntryControl {
    /**
     * The entry classes, at the index of their entry type (1 file ... 7 BI report).
     */
    private static final Class[] ENTRY_CLASSES = new Class[]{null, FileEntry.class, ReportletEntry.class,
            URLEntry.class, AnalysisEntry.class, ProcessEntry.class, FastQueryEntry.class, BIReportEntry.class};

    private static EntryControl instance = new EntryControl();

    public static EntryControl getInstance() {
        return instance;
    }

    /**
     * @return the entry of the type and id, or null
     */
    public Entry getEntry(int type, long id) {
        // Type 0 and types past 7 have no class, so they give null instead of an index error.
        if (type < 1 || type >= ENTRY_CLASSES.length) {
            return null;
        }
        return (Entry) FSDAOManager.createSession().load(ENTRY_CLASSES[type], id);
    }

    /**
     * @return the entries of all kinds, by kind and id
     */
    public List getAllEntries() {
        List list = new ArrayList();
        // Starts at 1 to skip the empty slot at index 0. Each kind is read through its own
        // session.
        for (int i = 1; i < ENTRY_CLASSES.length; i++) {
            list.addAll(FSDAOManager.createSession().list(ENTRY_CLASSES[i]));
        }
        return list;
    }

    /**
     * @return the entries of all kinds under the parent id (-1: the roots), by kind and id
     */
    public List getEntriesByParent(long parentId) {
        List list = new ArrayList();
        for (int i = 1; i < ENTRY_CLASSES.length; i++) {
            // Matches parentId in every kind's table; a parentId of -1 gives the roots.
            list.addAll(FSDAOManager.createSession().listByFieldValue(ENTRY_CLASSES[i], "parentId", new Long(parentId)));
        }
        return list;
    }
}
