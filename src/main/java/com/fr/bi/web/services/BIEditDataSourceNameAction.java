/*
 * Renames a stored BI data set for a manager, then saves the data source manager.
 */
package com.fr.bi.web.services;

import com.fr.base.FRContext;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 编辑数据集名称
 */
public class BIEditDataSourceNameAction extends ActionNoSessionCMD {

	@Override
	public String getCMD() {
		return "edit_bi_ds_name";
	}

	@Override
	public synchronized void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long uid = ServiceUtils.getCurrentUserID(req);
		// 判断是否有权限
		if (!ModuleControl.getInstance().hasBIManagerPrivilege(uid)) {
			throw new NoPrivilegeException();
		}

		String oldName = WebUtils.getHTTPRequestParameter(req, "oldName");
		String newName = WebUtils.getHTTPRequestParameter(req, "newName");
		
		BIDataSourceManager.getInstance().renameBITableDataPackage(oldName, newName);
		// The whole manager is written after the rename so that the saved resource reflects it.
		FRContext.getCurrentEnv().writeResource(BIDataSourceManager.getInstance());
	}

}
