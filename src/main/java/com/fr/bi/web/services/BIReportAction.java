/*
 * Handles bi_report: for a live designer session it parses the config parameter into the session,
 * then lets the session's BIWeblet render the response, so the weblet works from the updated
 * state.
 */
package com.fr.bi.web.services;

import org.json.JSONObject;
import com.fr.bi.design.session.BIDesignSessionIDInfo;
import com.fr.web.AbstractReportletRequest;
import com.fr.web.Weblet;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.service.SessionDealWith;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 目前获取资源
 *
 */
public class BIReportAction implements ActionCMD{
	
    @Override
    public String getCMD() {
        return "bi_report";
    }

    
	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception{
		BIDesignSessionIDInfo sessionIDInfor = (BIDesignSessionIDInfo) SessionDealWith.getSessionIDInfor(sessionID);
		if (sessionIDInfor == null) {
			// The same timeout handling as the refresh command: the error handler writes the
			// response.
			ErrorHandlerHelper.getErrorHandler().error(req, res, "Reportlet SessionID: \"" + sessionID + "\" time out.");

			return;
		}
		Weblet weblet = sessionIDInfor.getBIWeblet();
		AbstractReportletRequest reportletRequest = AbstractReportletRequest.getInstance(req);
		Object config = reportletRequest.getParameter("config");
		
		// Parsing must come before dealWeblet, or the weblet would render with the previous
		// configuration.
		sessionIDInfor.parseJSON(new JSONObject(config.toString()));
		weblet.dealWeblet(req, res);
	}
}
