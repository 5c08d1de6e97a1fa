package com.fr.fs.dao;

import com.fr.data.dao.DAOException;
import com.fr.data.dao.DAOSession;
import com.fr.fs.cache.EntryCache;
import com.fr.web.platform.entry.FastQueryEntry;

/**
 * 快速查询数据访问类
 */
public class FastQueryEntryDAO extends EntryDAO {

	/**
	 * Built eagerly when the class loads, so getInstance always returns the same instance.
	 */
	private static final FastQueryEntryDAO SC = new FastQueryEntryDAO();

	/**
	 * 返回本类达的单例
	 * 
	 * @return 本类的静态对象
	 */
	public static FastQueryEntryDAO getInstance() {
		return SC;
	}

	/**
	 * 构造方法
	 */
	private FastQueryEntryDAO() {
	}
	

	/**
	 * 保存
	 * 
	 * @param p 对象
	 * @throws Exception
	 */
	public void save(FastQueryEntry p) throws Exception {
		DAOSession session = createSession();
		session.save(p);
	}

	/**
	 * 保存或更新
	 * 
	 * @param p 对象
	 * @return 操作是否成功
	 * @throws Exception
	 */
	public boolean saveOrUpdate(FastQueryEntry p) throws Exception {
		DAOSession session = createSession();
		return session.saveOrUpdate(p);
	}

	public boolean delete(FastQueryEntry p) throws Exception {
		long id = p.getId();

		if (id < 0) {
            throw new DAOException(
                    "The object is not a persistent Object. Can not find a right id.");
        }

		return deleteByID(id);
	}

	/**
	 * 按ID找到对象
	 * 
	 * @param id ID
	 * @return 对象
	 * @throws Exception
	 */
	public FastQueryEntry findByID(long id) throws Exception {
		DAOSession session = createSession();
		return (FastQueryEntry) session.load(FastQueryEntry.class, id);
	}

	/**
	 * 返回当前DAO所关联的Entry类
	 * 
	 * @return Entry类
	 * @see com.fr.fs.dao.EntryDAO#getEntryClass()
	 */
	protected Class getEntryClass() {
		return FastQueryEntry.class;
	}

	/**
	 * Rotates ids: entry loaded by ids[j] takes id ids[j+1] and the last takes ids[0], e.g. {4,7} become
	 * 4→7 and 7→4. Fewer than two ids do nothing.
	 */
	public void sortByID(long[] ids) throws Exception {
		if (ids.length < 2) {
			return;
		}

		DAOSession session = null;
		try {
			session = createSession();
			session.beginTransaction();

			FastQueryEntry[] entries = new FastQueryEntry[ids.length];
			// Every entry is loaded before ids change, so loads still see original rows.
			for (int j = 0; j < ids.length; j++) {
				entries[j] = (FastQueryEntry) session.load(FastQueryEntry.class, ids[j]);
			}
			for (int j = 0; j < ids.length - 1; j++) {
				FastQueryEntry entry = entries[j];
				entry.setId(ids[j + 1]);
				// Saved through the transaction session begun above.
				session.saveOrUpdate(entry);
		        // 加入cache
		        EntryCache.cache(entry);
			}
			// The last entry receives the first id to complete the rotation.
			FastQueryEntry entry = entries[ids.length - 1];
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

}
