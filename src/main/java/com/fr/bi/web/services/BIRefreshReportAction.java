/*
 * Handles bi_report_refresh: for a live designer session it reads the config parameter through the
 * reportlet request wrapper and lets the session parse that JSON; nothing is written back when
 * this succeeds.
 */
package com.fr.bi.web.services;

import org.json.JSONObject;
import com.fr.bi.design.session.BIDesignSessionIDInfo;
import com.fr.web.AbstractReportletRequest;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.service.SessionDealWith;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BIRefreshReportAction implements ActionCMD{

	/**
	 * 刷新report
	 * @param req  请求
	 * @param res  返回
	 * @param sessionID  sessionID
	 * @throws Exception  异常
	 */
	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res,
			String sessionID) throws Exception {
		
        BIDesignSessionIDInfo sessionIDInfor = (BIDesignSessionIDInfo) SessionDealWith.getSessionIDInfor(sessionID);
        if (sessionIDInfor == null) {
            // An expired session is reported through the shared error handler, with the session ID
            // quoted in the message.
            ErrorHandlerHelper.getErrorHandler().error(req, res, "Reportlet SessionID: \"" + sessionID + "\" time out.");
	        return;
        }

        AbstractReportletRequest reportletRequest = AbstractReportletRequest.getInstance(req);
        Object config = reportletRequest.getParameter("config");
        
        // config is converted to text before parsing, so any parameter type works as long as its
        // text is a JSON object.
        sessionIDInfor.parseJSON(new JSONObject(config.toString()));
		
	}

	/**
	 * 获取命令 
	 * @return  命令
	 */
	@Override
	public String getCMD() {
		return "bi_report_refresh";
	}

}
