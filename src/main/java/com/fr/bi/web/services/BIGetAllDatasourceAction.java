/*
 * Lists every stored BI data set for a manager together with its tables, as a JSON array of {text,
 * value, child} objects. Names come from the data source manager, and each name is looked up again
 * to reach its package.
 */
package com.fr.bi.web.services;

import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.bi.data.tabledatapackage.BITableData;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 给出所有的datasource
 * 
 */
public class BIGetAllDatasourceAction extends ActionNoSessionCMD {

	@Override
	public String getCMD() {
		return "get_all_datasource";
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
			BITableDataPackage dsBipack = BIDataSourceManager.getInstance().getBITableDataPackage(next);
			// A name whose package lookup returns null is skipped entirely.
			if (dsBipack != null) {
				JSONObject jo = new JSONObject();
				jo.put("text", next);
				jo.put("value", next);
				JSONArray tableNames = new JSONArray();
				BITableData[] tds = dsBipack.getTableDataList();
				// Null slots in the table data list are skipped and the rest appear by their
				// toString. For example, slots [a, null, b] give a child array of two strings, for
				// a and b.
				for (int i = 0, length = tds.length; i < length; i++) {
					if (tds[i] != null) {
						tableNames.put(tds[i].toString());
					}
				}

				jo.put("child", tableNames);
				jsonArray.put(jo);
			}
		}
		WebUtils.printAsJSON(res, jsonArray);
	}

}
