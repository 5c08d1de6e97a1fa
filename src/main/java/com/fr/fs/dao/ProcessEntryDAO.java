package com.fr.fs.dao;

import com.fr.data.dao.DAOException;
import com.fr.data.dao.DAOSession;
import com.fr.fs.cache.EntryCache;
import com.fr.web.platform.entry.ProcessEntry;

/**
 * 处理流程数据访问类
 */
public class ProcessEntryDAO extends EntryDAO {

	/**
	 * Built eagerly when the class loads, so getInstance always returns the same instance.
	 */
	private static final ProcessEntryDAO SC = new ProcessEntryDAO();

	/**
	 * 返回本类达的单例
	 * 
	 * @return 本类的静态对象
	 */
	public static ProcessEntryDAO getInstance() {
		return SC;
	}

	/**
	 * 构造方法
	 */
	private ProcessEntryDAO() {
	}

	/**
	 * 保存
	 * 
	 * @param p 对象
	 * @throws Exception
	 */
	public void save(ProcessEntry p) throws Exception {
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
	public boolean saveOrUpdate(ProcessEntry p) throws Exception {
		DAOSession session = createSession();
		return session.saveOrUpdate(p);
	}

	public boolean delete(ProcessEntry p) throws Exception {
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
	public ProcessEntry findByID(long id) throws Exception {
		DAOSession session = createSession();
		return (ProcessEntry) session.load(ProcessEntry.class, id);
	}

	/**
	 * 返回当前DAO所关联的Entry类
	 * 
	 * @return Entry类
	 * @see com.fr.fs.dao.EntryDAO#getEntryClass()
	 */
	protected Class getEntryClass() {
		return ProcessEntry.class;
	}

	/**
	 * Rotates ids: entry loaded by ids[j] takes id ids[j+1] and the last takes ids[0], e.g. {2,6,8}
	 * become 2→6, 6→8, 8→2. Fewer than two ids do nothing.
	 */
	public void sortByID(long[] ids) throws Exception {
		if (ids.length < 2) {
			return;
		}

		DAOSession session = null;
		try {
			session = createSession();
			session.beginTransaction();

			ProcessEntry[] entries = new ProcessEntry[ids.length];
			// All entries are loaded first so later id changes do not affect which rows are read.
			for (int j = 0; j < ids.length; j++) {
				entries[j] = (ProcessEntry) session.load(ProcessEntry.class, ids[j]);
			}
			for (int j = 0; j < ids.length - 1; j++) {
				ProcessEntry entry = entries[j];
				entry.setId(ids[j + 1]);
				// Saved through the transaction session begun above.
				session.saveOrUpdate(entry);
		        // 加入cache
		        EntryCache.cache(entry);
			}
			// The last entry receives the first id to complete the rotation.
			ProcessEntry entry = entries[ids.length - 1];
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
