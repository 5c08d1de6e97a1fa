package com.fr.fs.dao;

import com.fr.data.dao.DAOException;
import com.fr.data.dao.DAOSession;
import com.fr.fs.cache.EntryCache;
import com.fr.web.platform.entry.BIReportEntry;

/**
 * 报表数据访问类
 */
public class BIReportEntryDAO extends EntryDAO {
	/**
	 * Created lazily on first getInstance call; the null check is not synchronized, so two threads
	 * arriving together can each build an instance.
	 */
	private static BIReportEntryDAO dao = null;

	/**
	 * 得到单例
	 * 
	 * @return 单例
	 */
	public static BIReportEntryDAO getInstance() {
		if (dao == null) {
			dao = new BIReportEntryDAO();
		}

		return dao;
	}

	/**
	 * Rotates ids across the given entries: entry loaded by ids[j] takes id ids[j+1] and the last
	 * takes ids[0]. Example: ids {3,5,9} become 3→5, 5→9, 9→3. Fewer than two ids do nothing.
	 */
	public void sortByID(long[] ids) throws Exception {
		if (ids.length < 2) {
			return;
		}

		DAOSession session = null;
		try {
			session = createSession();
			session.beginTransaction();

			BIReportEntry[] entries = new BIReportEntry[ids.length];
			// All entries are loaded before any id is changed, so each load still sees the
			// original rows.
			for (int j = 0; j < ids.length; j++) {
				entries[j] = (BIReportEntry) session.load(BIReportEntry.class, ids[j]);
			}
			for (int j = 0; j < ids.length - 1; j++) {
				BIReportEntry entry = entries[j];
				entry.setId(ids[j + 1]);
				// Saved through the transaction session begun above.
				session.saveOrUpdate(entry);
		        // 加入cache
		        EntryCache.cache(entry);
			}
			// Closes the rotation by giving the last entry the first id.
			BIReportEntry entry = entries[ids.length - 1];
			entry.setId(ids[0]);
			session.saveOrUpdate(entry);
	        // 加入cache
	        EntryCache.cache(entry);
			sortRowsByID(session, ids);
			session.commit();
		} catch (Exception e) {
			rollbackSession(session);
			throw e;
		} finally {
			closeSession(session);
		}
	}

	public void save(BIReportEntry p) throws Exception {
		DAOSession session = createSession();
		session.save(p);
	}

	public boolean saveOrUpdate(BIReportEntry p) {
		DAOSession session = createSession();
		return session.saveOrUpdate(p);
	}

	public boolean delete(BIReportEntry p) throws Exception {
		long id = p.getId();

		if (id < 0) {
            throw new DAOException(
                    "The object is not a persistent Object. Can not find a right id.");
        }

		return deleteByID(id);
	}

	/**
	 * 返回当前DAO所关联的Entry类
	 * 
	 * @return Entry类
	 * @see com.fr.fs.dao.EntryDAO#getEntryClass()
	 */
	protected Class getEntryClass() {
		return BIReportEntry.class;
	}

}
