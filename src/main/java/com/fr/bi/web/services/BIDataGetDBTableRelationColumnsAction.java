/*
 * Returns a relation description for one table of one named database connection, built by
 * BIDataUtils.getForeignTable. It opens a connection, fills a BIDBTableRelation and prints its
 * JSON wrapped in a one-element array.
 */
package com.fr.bi.web.services;

import com.fr.base.CodeUtils;
import com.fr.base.StringUtils;
import org.json.JSONArray;
import com.fr.base.file.DatasourceManager;
import com.fr.bi.data.db.BIDBTableRelation;
import com.fr.bi.util.BIDataUtils;
import com.fr.data.core.db.DBUtils;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.sql.Connection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获得某个数据连接中某个表的字段
 *
 */
public class BIDataGetDBTableRelationColumnsAction extends ActionNoSessionCMD {

	@Override
	public String getCMD() {
		return "get_db_table_columns";
	}

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long uid = ServiceUtils.getCurrentUserID(req);
		// 判断是否有权限
		if (!ModuleControl.getInstance().hasBIManagerPrivilege(uid)) {
			throw new NoPrivilegeException();
		}
		String db = WebUtils.getHTTPRequestParameter(req, "db");
		String table = WebUtils.getHTTPRequestParameter(req, "table");
		// If db or table is blank, the response is left empty and no error is reported.
		if (StringUtils.isNotBlank(db) && StringUtils.isNotBlank(table)) {
			Connection con = DatasourceManager.getInstance().getConnection(db).createConnection();
			try {
				BIDBTableRelation dbData = new BIDBTableRelation(db);
				BIDataUtils.getForeignTable(dbData, con, table);
				WebUtils.printAsString(res, CodeUtils.jsonEncode(new JSONArray().put(dbData.createJSON())));
			} finally {
				// The finally block releases the connection even when the lookup or the JSON
				// building throws.
				DBUtils.closeConnection(con);
			}
		}
	}

}
