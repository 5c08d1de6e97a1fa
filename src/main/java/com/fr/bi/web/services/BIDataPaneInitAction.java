/*
 * Serves the BI data manager page to users with the BI manager privilege by writing out the
 * bi_data.html template.
 */
package com.fr.bi.web.services;

import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 输出数据管理页面
 */
public class BIDataPaneInitAction extends ActionNoSessionCMD {

	@Override
	public String getCMD() {
		return "bi_data_manager";
	}

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long uid = ServiceUtils.getCurrentUserID(req);
		// 判断是否有权限
		if (!ModuleControl.getInstance().hasBIManagerPrivilege(uid)) {
			// It is thrown before any output, so no part of the page is written.
			throw new NoPrivilegeException();
		}
		// The empty map passes no variables into the template.
		WebUtils.writeOutTemplate("/com/fr/bi/web/html/bi_data.html", res, new HashMap<String, String>());
	}

}
