/*
 * Looks up a model through ModelManager by the id parameter and returns its JSON configuration to
 * a caller with a live design session.
 */
package com.fr.bi.web.services;

import com.fr.bi.design.session.BIDesignSessionIDInfo;
import com.fr.bi.model.Model;
import com.fr.bi.model.ModelManager;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.SessionDealWith;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 根据model得到其需要的columns
 */
public class BIGetModelSettingsAction implements ActionCMD {

	@Override
	public String getCMD() {
		return "bi_get_model_need_fields";
	}

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		BIDesignSessionIDInfo idInfor = (BIDesignSessionIDInfo) SessionDealWith.getSessionIDInfor(sessionID);
		// With no session, nothing is written.
		if (idInfor == null) {
			return;
		}
		String id = WebUtils.getHTTPRequestParameter(req, "id");
		Model model = ModelManager.getInstance().getModelByKey(id);
		// An unknown id also leaves the response empty, because the writer is created only once a
		// model is found.
		if (model != null) {
			PrintWriter pw = WebUtils.createPrintWriter(res);
			pw.write(model.createJSONConfig().toString());
			pw.flush();
			pw.close();
		}
	}

}
