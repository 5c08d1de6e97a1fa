/*
 * Answers a design session with the relation columns of its data set. They are built by
 * BIDataUtils.buildRelationColumn from the session's table data package, the request and the
 * showAll parameter.
 */
package com.fr.bi.web.services;

import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.bi.design.session.BIDesignSessionIDInfo;
import com.fr.bi.util.BIDataUtils;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.SessionDealWith;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BIFieldsInitAction implements ActionCMD {

	@Override
	public String getCMD() {
		return "bi_init_fields";
	}

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		BIDesignSessionIDInfo idInfor = (BIDesignSessionIDInfo) SessionDealWith.getSessionIDInfor(sessionID);
		// An unknown session ID gets no response body at all.
		if (idInfor == null) {
			return;
		}

		String showAll = WebUtils.getHTTPRequestParameter(req, "showAll");
		PrintWriter pw = WebUtils.createPrintWriter(res);
		JSONArray ja = BIDataUtils.buildRelationColumn(idInfor.getBITableDataPackage(), req, showAll);
		// A null result is reported as an object with error "no ds found" instead of an array.
		if (ja != null) {
			pw.write(ja.toString());
		} else {
			pw.write(new JSONObject().put("error", "no ds found").toString());
		}

		pw.flush();
		pw.close();

	}

}
