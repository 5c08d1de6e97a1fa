/*
 * Keeps one shared JDBC DAO manager, built on first use, and hands out sessions from it. Each
 * rebuild also checks the DAO tables and creates the schedule tables, and an environment change
 * clears the manager so the next call builds a new one.
 */
package com.fr.fs.dao;

import com.fr.base.FRContext;
import com.fr.data.core.db.DBUtils;
import com.fr.data.dao.DAOManager;
import com.fr.data.dao.DAOManagerFactory;
import com.fr.data.dao.DAOSession;
import com.fr.fs.dao.properties.FsJdbcDaoProperties;
import com.fr.fs.web.service.ScheduleService;
import com.fr.web.core.db.PlatformDB;

import java.sql.Connection;

/**
 * DAOManage工厂
 */
public class FSDAOManager {
	
	private static DAOManager manager = null;
	
	public static DAOSession createSession() {
		return getJDBCDAOManager().startSession();
	}
	
	/**
	 * 得到DAOManager
	 * 
	 * @return DAOManager
	 */
	public static DAOManager getJDBCDAOManager() {
		if (manager == null) {
			refreshManager();
		}
		return manager;
	}
	
	/**
	 * 重新创建DAOManager并检查数据表
	 */
	public static synchronized void refreshManager() {
		// The manager is stored before the table checks, so it stays in use even if they fail and
		// only the logged error remains.
		manager = DAOManagerFactory.createJDBCDAOManager(new FsJdbcDaoProperties());
		
    	// 找不到表则创建表
    	try {
			manager.checkTables();
			Connection conn = PlatformDB.getDB().createConnection();
			try {
				ScheduleService.createScheduleTables(conn);
			} finally {
				// Closed in finally, so the connection is released even when schedule table
				// creation throws.
				DBUtils.closeConnection(conn);
			}
		} catch (Exception e) {
			FRContext.getLogger().error(e.getMessage(), e);
		}
	}

    static{
        FRContext.addEnvChangedListener(new FRContext.EnvChangedListener() {
            @Override
            public void envChanged() {
                // Only clears the field; the rebuild waits for the next getJDBCDAOManager or
                // createSession call.
                FSDAOManager.manager = null;
            }
        });
    }
}
