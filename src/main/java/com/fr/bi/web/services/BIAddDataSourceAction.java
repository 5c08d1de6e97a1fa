/*
 * Handles the add_bi_ds command of the BI data manager. It only checks that the current user holds
 * the BI manager privilege, and it neither writes a response nor changes any data.
 */
package com.fr.bi.web.services;

import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.web.core.ActionNoSessionCMD;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 增加数据
 */
public class BIAddDataSourceAction extends ActionNoSessionCMD {

	@Override
	public String getCMD() {
		return "add_bi_ds";
	}

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long uid = ServiceUtils.getCurrentUserID(req);
		// 判断是否有权限
		if (!ModuleControl.getInstance().hasBIManagerPrivilege(uid)) {
			// Refusal is signalled by this exception, and a permitted request simply returns.
			throw new NoPrivilegeException();
		}
	}

}
