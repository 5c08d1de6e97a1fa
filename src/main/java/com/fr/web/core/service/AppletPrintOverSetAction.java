/*
 * Handles the set_print_over command for a session. It looks the session up through
 * SessionDealWith, which also marks it as used, and flags the session's printing as finished. When
 * the id matches no session, the error handler answers with a time-out message instead.
 */
package com.fr.web.core.service;

import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportSessionIDInfor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The applet reports the print of the session over.
 */
public class AppletPrintOverSetAction implements ActionCMD {

    public String getCMD() {
        return "set_print_over";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        ReportSessionIDInfor sessionIDInfor = (ReportSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionID);
        // The lookup gives null for a null id and for an id that has already been dropped as timed
        // out; in both cases nothing is flagged.
        if (sessionIDInfor == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "SessionID: \"" + sessionID + "\" time out.");
            return;
        }
        sessionIDInfor.setPrintOver(true);
    }
}
