/*
 * Exercises the entry DAOs against a platform database kept in a fresh temporary Env for each
 * test. Entries are saved, looked up by id, display name and parent, updated, reordered with
 * sortByID and read back after the database is shut down and reopened, which shows the values
 * reached storage. Deleting a file entry is checked to remove its privilege rows and only the
 * favourite rows of its own type. A sort that reaches a missing id is checked to change no rows,
 * for each of the four entry DAOs.
 */
package com.fr.fs.dao;

import com.fr.base.FRContext;
import com.fr.base.dav.LocalEnv;
import com.fr.data.dao.DAOException;
import com.fr.fs.base.entity.CompanyRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.FavoriteNode;
import com.fr.web.core.db.PlatformDB;
import com.fr.web.platform.entry.BIReportEntry;
import com.fr.web.platform.entry.BaseEntry;
import com.fr.web.platform.entry.FastQueryEntry;
import com.fr.web.platform.entry.FileEntry;
import com.fr.web.platform.entry.ProcessEntry;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class EntryDAOTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // A new LocalEnv on the per-test folder gives each test an empty platform database, so ids
        // and row counts start from nothing.
        FRContext.setCurrentEnv(new LocalEnv(folder.getRoot().getPath()));
    }

    private static FileEntry file(String name, String path) {
        FileEntry entry = new FileEntry();
        // All file entries share parent 3, which findByParentID(3) below relies on.
        entry.setParentId(3);
        entry.setDisplayName(name);
        entry.setPath(path);
        return entry;
    }

    /** Closes the database and drops the DAOManager, as a restart of the program does. */
    private void restart() throws Exception {
        Connection conn = PlatformDB.getDB().createConnection();
        // After the shutdown the next DAO call has to open the database again from its files, so
        // any value read afterwards was really stored.
        conn.createStatement().execute("SHUTDOWN");
        conn.close();
        FRContext.setCurrentEnv(new LocalEnv(folder.getRoot().getPath()));
    }

    @Test
    public void testEntriesSavedFoundUpdatedSortedAndKept() throws Exception {
        FileEntryDAO dao = FileEntryDAO.getInstance();
        FileEntry a = file("a.cpt", "/r/a.cpt");
        FileEntry b = file("b.xls", "/r/b.xls");
        dao.save(a);
        dao.save(b);
        // Ids are given on save and grow in save order, so b, saved second, gets a larger id than
        // a.
        assertTrue(a.getId() >= 0 && b.getId() > a.getId());
        assertEquals("/r/a.cpt", dao.findByID(a.getId()).getPath());
        assertEquals(b.getId(), ((FileEntry) dao.findByDisplayName("b.xls").get(0)).getId());
        assertEquals(2, dao.findByParentID(3).size());
        // An id with no row gives null rather than an exception.
        assertNull(dao.findByID(99));

        a.setPath("/r/a2.cpt");
        // The entry already has an id, so saveOrUpdate takes the update path and reports true.
        assertTrue(dao.saveOrUpdate(a));
        assertEquals("/r/a2.cpt", dao.findByID(a.getId()).getPath());

        DaoAccess favorite = new DaoAccess(FavoriteNode.class);
        // The favourite's second argument is the entry id, here a's, and its third is the type,
        // the same field the second test filters on.
        favorite.save(new FavoriteNode(1, a.getId(), 1));
        // b moves before a: the contents swap ids, the favourite follows a, and findAll lists by id
        dao.sortByID(new long[]{a.getId(), b.getId()});
        // For example, with a saved at id 0 and b at id 1, the row of id 0 then holds b.xls and id
        // 1 holds a.cpt, and the favourite's entryid turns from 0 into 1.
        List all = dao.findAll();
        assertEquals("b.xls", ((FileEntry) all.get(0)).getDisplayName());
        assertEquals("a.cpt", ((FileEntry) all.get(1)).getDisplayName());
        assertEquals(b.getId(), ((FavoriteNode) favorite.findAll().get(0)).getEntryid());

        BIReportEntry bi = new BIReportEntry();
        bi.setParentId(0);
        bi.setDisplayName("sales");
        bi.setPackageName("pkg");
        BIReportEntryDAO.getInstance().save(bi);
        BIReportEntry parsed = new BIReportEntry();
        // The JSON gives no package name, so the entry is saved with whatever default parseJSON
        // leaves, and after the restart that default reads back as an empty string.
        parsed.parseJSON(new JSONObject("{\"parentid\":0,\"displayname\":\"costs\"}"));
        BIReportEntryDAO.getInstance().save(parsed);
        FastQueryEntry fq = new FastQueryEntry();
        fq.setParentId(0);
        fq.setDisplayName("q");
        fq.setProcessid(4);
        fq.setProcessname("p");
        fq.setShowname("[\"a\"]");
        fq.setConditions("[]");
        FastQueryEntryDAO.getInstance().save(fq);
        ProcessEntry pe = new ProcessEntry();
        pe.setParentId(0);
        pe.setDisplayName("flow");
        pe.setProcessId(5);
        pe.setProcessName("p5");
        // saveOrUpdate on an entry that was never saved inserts it and gives it the id used in the
        // lookup after the restart.
        ProcessEntryDAO.getInstance().saveOrUpdate(pe);

        restart();
        // After the sort, index 1 holds a's contents, including the path that was updated before
        // the sort.
        assertEquals("/r/a2.cpt", ((FileEntry) dao.findAll().get(1)).getPath());
        assertEquals("pkg", ((BIReportEntry) BIReportEntryDAO.getInstance().findByDisplayName("sales").get(0)).getPackageName());
        assertEquals("", ((BIReportEntry) BIReportEntryDAO.getInstance().findByDisplayName("costs").get(0)).getPackageName());
        assertEquals("[\"a\"]", FastQueryEntryDAO.getInstance().findByID(fq.getId()).getShowname());
        assertEquals("p5", ProcessEntryDAO.getInstance().findByID(pe.getId()).getProcessName());
    }

    @Test
    public void testDeleteRemovesTheEntryWithItsPrivilegeAndFavouriteRows() throws Exception {
        FileEntry entry = file("a.cpt", "/r/a.cpt");
        FileEntryDAO.getInstance().save(entry);
        long id = entry.getId();
        DaoAccess custom = new DaoAccess(CustomRoleEntryPrivilege.class);
        DaoAccess company = new DaoAccess(CompanyRoleEntryPrivilege.class);
        DaoAccess favorite = new DaoAccess(FavoriteNode.class);
        custom.save(new CustomRoleEntryPrivilege(1, id, 1));
        company.save(new CompanyRoleEntryPrivilege(1, id, 1));
        favorite.save(new FavoriteNode(1, id, 1));
        // the BI report entry of the same id keeps its rows
        favorite.save(new FavoriteNode(1, id, 7));

        // deleteByID reports true when a row was removed.
        assertTrue(FileEntryDAO.getInstance().deleteByID(id));
        assertNull(FileEntryDAO.getInstance().findByID(id));
        // Both privilege tables held only rows of this id, so they end up empty.
        assertEquals(0, custom.findAll().size());
        assertEquals(0, company.findAll().size());
        Map map = new HashMap();
        map.put("entryid", new Long(id));
        map.put("type", new Integer(7));
        // Only the favourite of type 1 went with the entry, and the one of type 7 for the same id
        // stays.
        assertEquals(1, favorite.findByMap(map).size());
        assertEquals(1, favorite.findAll().size());

        // A second delete of the same id and a delete of an id that was never given both report
        // false instead of throwing.
        assertFalse(FileEntryDAO.getInstance().deleteByID(id));
        assertFalse(FileEntryDAO.getInstance().deleteByID(-1));
        try {
            // An entry that was never saved has no id, so delete throws DAOException.
            FileEntryDAO.getInstance().delete(new FileEntry());
            fail();
        } catch (DAOException e) {
            // not saved: no id
        }
    }

    /** Sorts a, b and an id of no entry: the rotation fails at that id and leaves every row as it was. */
    private static void assertFailedSortKeepsRows(EntryDAO dao, BaseEntry a, BaseEntry b) throws Exception {
        // The pair is saved through a plain session, and the DAO under test then has to find both
        // by id.
        FSDAOManager.createSession().save(a);
        FSDAOManager.createSession().save(b);
        try {
            // b was saved just before, so b's id plus one names no entry of this DAO.
            dao.sortByID(new long[]{a.getId(), b.getId(), b.getId() + 1});
            fail();
        } catch (NullPointerException e) {
            // no entry of the last id
        }
        // Both rows must still be there in their saved order, so no partial swap from before the
        // failure is left behind.
        List all = dao.findAll();
        assertEquals(2, all.size());
        assertEquals(a.getDisplayName(), ((BaseEntry) all.get(0)).getDisplayName());
        assertEquals(b.getDisplayName(), ((BaseEntry) all.get(1)).getDisplayName());
    }

    @Test
    public void testAFailedSortLeavesTheEntries() throws Exception {
        // The same check runs for each of the four entry DAOs, each on its own pair of entries
        // within one Env.
        assertFailedSortKeepsRows(FileEntryDAO.getInstance(), file("a.cpt", "/r/a.cpt"), file("b.xls", "/r/b.xls"));
        BIReportEntry[] bi = {new BIReportEntry(), new BIReportEntry()};
        FastQueryEntry[] fq = {new FastQueryEntry(), new FastQueryEntry()};
        ProcessEntry[] pe = {new ProcessEntry(), new ProcessEntry()};
        // Each pair gets distinct display names so the order check can tell its two entries apart,
        // and the fast query and process entries also get their process name and text fields
        // filled before they are saved.
        for (int j = 0; j < 2; j++) {
            bi[j].setDisplayName("bi" + j);
            fq[j].setDisplayName("fq" + j);
            fq[j].setProcessname("p");
            fq[j].setShowname("[]");
            fq[j].setConditions("[]");
            pe[j].setDisplayName("pe" + j);
            pe[j].setProcessName("p");
        }
        assertFailedSortKeepsRows(BIReportEntryDAO.getInstance(), bi[0], bi[1]);
        assertFailedSortKeepsRows(FastQueryEntryDAO.getInstance(), fq[0], fq[1]);
        assertFailedSortKeepsRows(ProcessEntryDAO.getInstance(), pe[0], pe[1]);
    }
}
