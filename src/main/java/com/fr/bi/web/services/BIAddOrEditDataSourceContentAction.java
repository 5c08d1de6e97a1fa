/*
 * Creates or replaces a named BI data set from the JSON config that a manager sends, then saves
 * the whole data source manager. The config is parsed into a new package, stored under its dsName,
 * and the manager is written back as a resource.
 */
package com.fr.bi.web.services;

import com.fr.base.FRContext;
import org.json.JSONObject;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 增加或编辑数据
 */
public class BIAddOrEditDataSourceContentAction extends ActionNoSessionCMD {

	@Override
	public String getCMD() {
		return "edit_bi_ds";
	}

	@Override
	public synchronized void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long uid = ServiceUtils.getCurrentUserID(req);
		// 判断是否有权限
		if (!ModuleControl.getInstance().hasBIManagerPrivilege(uid)) {
			throw new NoPrivilegeException();
		}
		String config = WebUtils.getHTTPRequestParameter(req, "config");

		JSONObject jo = new JSONObject(config);

		// A config without dsName is ignored, and nothing is stored or written.
		if (jo.has("dsName")) {
			String dsName = jo.getString("dsName");
			BITableDataPackage bitdp = new BITableDataPackage();
			bitdp.parseJSON(jo);
			BIDataSourceManager.getInstance().putBITableDataPackage(dsName, bitdp);
			FRContext.getCurrentEnv().writeResource(BIDataSourceManager.getInstance());
		}
	}

}
