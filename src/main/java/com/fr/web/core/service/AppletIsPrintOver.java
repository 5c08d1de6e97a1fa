/*
 * Answers the applet's is_print_over command by looking up the session and writing its print-over
 * flag as the text true or false.
 */
package com.fr.web.core.service;

import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers whether the applet has reported the print of the session over: "true" or "false".
 */
public class AppletIsPrintOver implements ActionCMD {

    public String getCMD() {
        return "is_print_over";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        // The cast assumes the registered session is a ReportSessionIDInfor. A null lookup, for an
        // expired or unknown id, is answered by the error handler.
        ReportSessionIDInfor sessionIDInfor = (ReportSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionID);
        if (sessionIDInfor == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "SessionID: \"" + sessionID + "\" time out.");
            return;
        }
        WebUtils.printAsString(res, String.valueOf(sessionIDInfor.isPrintOver()));
    }
}
