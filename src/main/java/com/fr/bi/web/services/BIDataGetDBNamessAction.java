/*
 * Lists each configured database connection name as an entry for a manager, followed by one extra
 * entry for table data. Each entry carries the same string as text and value plus an isDB flag,
 * and the array is printed JSON-encoded.
 */
package com.fr.bi.web.services;

import com.fr.base.BrowserI18N;
import com.fr.base.CodeUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.base.file.DatasourceManager;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获得已经打开过的所有数据库
 */
public class BIDataGetDBNamessAction extends ActionNoSessionCMD{

	@Override
	public String getCMD() {
		return "get_db_names";
	}

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long uid = ServiceUtils.getCurrentUserID(req);
		// 判断是否有权限
		if (!ModuleControl.getInstance().hasBIManagerPrivilege(uid)) {
			throw new NoPrivilegeException();
		}
		
		JSONArray results = new JSONArray();
		Iterator<String> iter = DatasourceManager.getInstance().getConnectionNameIterator();
		String db = null;
		while(iter.hasNext()){
			db = iter.next();
			results.put(new JSONObject().put("value", db).put("text", db).put("isDB", true));
		}
		//添加特殊项“data”
		String name = BrowserI18N.getLocText("DS-TableData", req.getLocale());
		results.put(new JSONObject().put("text", name).put("value", name).put("isDB", false));
		WebUtils.printAsString(res, CodeUtils.jsonEncode(results));
	}

}
