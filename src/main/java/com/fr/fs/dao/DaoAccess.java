package com.fr.fs.dao;

import com.fr.data.dao.DAOSession;

import java.util.List;
import java.util.Map;

/**
 * 对DaoObject进行操作的DAO类
 */
public class DaoAccess extends FSDAO {

	/**
	 * Entity class used for every delete and lookup this instance performs.
	 */
	protected Class cl;

	public DaoAccess(Class cl) {
		this.cl = cl;
	}

	/**
	 * 保存DaoObject对象
	 * 
	 * @param object DaoObject
	 * @return 主键
	 */
	public long save(DaoObject object) {
		DAOSession session = createSession();
		return session.save(object);
	}

	/**
	 * 修改DaoObject对象
	 * 
	 * @param object DaoObject
	 * @return 是否修改成功
	 */
	public boolean update(DaoObject object) {
		DAOSession session = createSession();
		return session.update(object);
	}

	/**
	 * 根据ID删除对象
	 * 
	 * @param id ID
	 * @return 是否删除成功
	 */
	public boolean removeByID(long id) {
		// Negative ids are treated as not persisted and return false without touching the
		// database.
		boolean deleted = false;
		if (id < 0) {
			return deleted;
		}

		DAOSession session = createSession();
		try {
			session.beginTransaction();
			deleted = session.deleteByPrimaryKey(cl, id);
			session.commit();
		} catch (Exception e) {
			e.printStackTrace();
			deleted = false;
		} finally {
			closeSession(session);
		}

		return deleted;
	}

	/**
	 * 找到所有本类型对象
	 * 
	 * @return 所有本类型对象集合
	 */
	public List findAll() {
		DAOSession session = createSession();
		return session.list(cl);
	}

	/**
	 * 按某个key找到所有本类型对象
	 * 
	 * @param key 字段名
	 * @param value 字段值
	 * @return 符合条件的所有本类型对象集合
	 */
	public List findByKey(String key, Object value) {
		DAOSession session = createSession();
		return session.listByFieldValue(cl, key, value);
	}

	/**
	 * 按map找到所有本类型对象
	 * 
	 * @param map 键值对
	 * @return 所有本类型对象集合
	 */
	public List findByMap(Map map) {
		DAOSession session = createSession();
		return session.listByFieldValues(cl, map);
	}

}
