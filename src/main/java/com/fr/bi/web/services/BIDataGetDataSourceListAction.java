/*
 * Lists the names of all stored BI data sets as text/value pairs for a manager and prints them as
 * a JSON array.
 */
package com.fr.bi.web.services;

import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *获得目前已经创建的所有数据集合
 */
public class BIDataGetDataSourceListAction extends ActionNoSessionCMD {

	@Override
	public String getCMD() {
		return "get_bi_datasources";
	}

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long uid = ServiceUtils.getCurrentUserID(req);
		// 判断是否有权限
		if (!ModuleControl.getInstance().hasBIManagerPrivilege(uid)) {
			throw new NoPrivilegeException();
		}

		Iterator<String> iterator = BIDataSourceManager.getInstance().getBITableDataPackageNameIterator();
		String next = null;
		JSONArray jsonArray = new JSONArray();
		while (iterator.hasNext()) {
			next = iterator.next();
			// Names whose package lookup returns null are left out, so the list holds only names
			// that resolve. Each name serves as both label and value.
			if (BIDataSourceManager.getInstance().getBITableDataPackage(next) != null) {
				JSONObject jo = new JSONObject();
				jo.put("text", next);
				jo.put("value", next);

				jsonArray.put(jo);
			}
		}
		// With no stored data sets the array is empty.
		WebUtils.printAsJSON(res, jsonArray);
	}

}
