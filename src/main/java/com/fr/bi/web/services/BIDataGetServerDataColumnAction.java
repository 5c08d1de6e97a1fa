/*
 * Looks up a server table data by name and returns its column description for a manager. The reply
 * is always shaped [{table: [...]}], and the inner array holds the table's JSON or nothing.
 */
package com.fr.bi.web.services;

import com.fr.base.CodeUtils;
import com.fr.base.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.bi.data.db.BITable;
import com.fr.bi.util.BIDataUtils;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获得BITable上该列的详细信息
 */
public class BIDataGetServerDataColumnAction extends ActionNoSessionCMD {

	@Override
	public String getCMD() {
		return "get_server_tabledata_columns";
	}

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long uid = ServiceUtils.getCurrentUserID(req);
		// 判断是否有权限
		if (!ModuleControl.getInstance().hasBIManagerPrivilege(uid)) {
			throw new NoPrivilegeException();
		}
		String table = WebUtils.getHTTPRequestParameter(req, "table");
		// A blank table name gives an empty response. A name that resolves to no BITable still
		// gives the wrapper, with an empty table array.
		if (StringUtils.isNotBlank(table)) {
				JSONArray ja = new JSONArray();
				BITable t = BIDataUtils.getServerBITable(table);
				if (t != null) {
					ja.put(t.createJSON());
				}
				WebUtils.printAsString(res,
						CodeUtils.jsonEncode(new JSONArray().put(new JSONObject().put("table", ja))));
		}
	}

}
