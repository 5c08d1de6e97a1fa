/*
 * Prints the JSON form of one stored BI data set, named by the dsName parameter, for a user with
 * the BI manager privilege.
 */
package com.fr.bi.web.services;

import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 取得获得数据集DS
 */
public class BIDataGetDataSourceAction extends ActionNoSessionCMD {

	@Override
	public String getCMD() {
		return "get_bi_data_source";
	}

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		long uid = ServiceUtils.getCurrentUserID(req);
		// 判断是否有权限
		if (!ModuleControl.getInstance().hasBIManagerPrivilege(uid)) {
			throw new NoPrivilegeException();
		}

		String dsName = WebUtils.getHTTPRequestParameter(req, "dsName");
		BITableDataPackage bitp = BIDataSourceManager.getInstance().getBITableDataPackage(dsName);
		// An unknown name gives an empty response, not an error object.
		if (bitp != null) {
			// The writer is flushed before it is closed, so the whole JSON text is written before
			// the response ends.
			PrintWriter pw = WebUtils.createPrintWriter(res);
			pw.print(bitp.createJSON().toString());
			pw.flush();
			pw.close();
		}
	}

}
