package com.fr.fs.dao;

import com.fr.data.dao.DAOSession;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.fs.base.entity.CompanyRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.FavoriteNode;
import com.fr.web.platform.entry.Entry;

import java.util.HashMap;
import java.util.List;

/**
 * 报表/目录数据访问基类
 */
public abstract class EntryDAO extends FSDAO {
	public EntryDAO() {
		super();
	}

	public static final String FIELD_DISPLAYNAME = "displayName";

	public static final String FIELD_PARENTID = "parentId";

    /**
     * 返回当前DAO所关联的Entry类
     * 
     * @return Entry类
     */
    protected abstract Class getEntryClass();

    /**
     * 按照提供的ID数组，为Entry排列优先级
     * 
     * @param ids ID数组
     */
    public abstract void sortByID(long[] ids) throws Exception;

    /**
     * Deletes the entry by primary key and, only if that succeeded, its privilege and favorite
     * rows: those of this entry id and this DAO's entry type.
     */
    public boolean dealSeasion(DAOSession session, long id) {
		boolean deleted = session.deleteByPrimaryKey(getEntryClass(), id);
		if (deleted) {
			HashMap map = new HashMap(2);
			map.put("entryid", new Long(id));
			map.put("type", new Integer(getEntryType()));
			session.deleteByFields(CustomRoleEntryPrivilege.class, map);
			session.deleteByFields(CompanyRoleEntryPrivilege.class, map);
			session.deleteByFields(FavoriteNode.class, map);
		}
		return deleted;
    }

    /**
     * Moves the privilege and favourite rows of this DAO's entry type with the entries that sortByID
     * rotates in the session: the rows of ids[j] go to ids[j + 1], those of the last id to ids[0].
     */
    protected void sortRowsByID(DAOSession session, long[] ids) {
        Class[] classes = {CustomRoleEntryPrivilege.class, CompanyRoleEntryPrivilege.class, FavoriteNode.class};
        for (int c = 0; c < classes.length; c++) {
            // All rows are read before any is moved.
            List[] rows = new List[ids.length];
            for (int j = 0; j < ids.length; j++) {
                HashMap map = new HashMap(2);
                map.put("entryid", new Long(ids[j]));
                map.put("type", new Integer(getEntryType()));
                rows[j] = session.listByFieldValues(classes[c], map);
            }
            ObjectTableMapper mapper = FSDAOManager.getJDBCDAOManager().getMapper(classes[c]);
            for (int j = 0; j < ids.length; j++) {
                for (int k = 0; k < rows[j].size(); k++) {
                    mapper.setFieldValue(rows[j].get(k), "entryid", new Long(ids[(j + 1) % ids.length]));
                    session.update(rows[j].get(k));
                }
            }
        }
    }

    /**
     * 根据ID删除对象
     * 
     * @param id ID
     * @return 是否删除成功
     * @throws Exception
     */
    public boolean deleteByID(long id) throws Exception {
        // Negative ids return false without opening a session.
        boolean deleted = false;
        if (id < 0) {
            return deleted;
        }

        DAOSession session = createSession();
        // The transaction begins before the try, so a failure here is thrown without rollback or
        // close.
        session.beginTransaction();
        try {
            deleted = dealSeasion(session, id);
            session.commit();
        } catch (Exception e) {
            rollbackSession(session);
            throw e;
        } finally {
            closeSession(session);
        }

		return deleted;
	}

    /**
     * 找到所有本类型对象
     * 
     * @return 所有本类型对象集合
     * @throws Exception
     */
    public List findAll() throws Exception {
        DAOSession session = createSession();
        return session.list(getEntryClass());
    }

    /**
     * 按描述名找到所有的entry
     * 
     * @param name 显示名称
     * @return 所有对象集合
     * @throws Exception
     */
    public List findByDisplayName(String name) throws Exception {
		DAOSession session = createSession();
		return session.listByFieldValue(getEntryClass(), FIELD_DISPLAYNAME, name);
	}

    /**
     * 按父文件夹ID找到所有的entry
     * 
     * @param parentID 父目录ID
     * @return 所有对象集合
     * @throws Exception
     */
    public List findByParentID(long parentID) throws Exception {
		DAOSession session = createSession();
		return session.listByFieldValue(getEntryClass(), FIELD_PARENTID, new Long(parentID));
	}

    /**
     * The entry type (Entry.getEntryType) of this DAO's entries, which the privilege and favourite
     * rows name with the entry id.
     */
    private int getEntryType() {
        try {
            return ((Entry) getEntryClass().newInstance()).getEntryType();
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

}
