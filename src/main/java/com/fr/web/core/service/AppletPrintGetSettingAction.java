/*
 * Answers get_print_setting by looking up the session, asking SetPrinterOffsetService for its
 * printer offset, and writing that offset as JSON with offsetX and offsetY.
 */
package com.fr.web.core.service;

import org.json.JSONObject;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.awt.geom.Point2D;

/**
 * The print settings of the session's client as JSON: its printer offset in millimetres.
 */
public class AppletPrintGetSettingAction implements ActionCMD {

    public String getCMD() {
        return "get_print_setting";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        ReportSessionIDInfor sessionIDInfor = (ReportSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionID);
        if (sessionIDInfor == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "SessionID: \"" + sessionID + "\" time out.");
            return;
        }
        Point2D offset = new SetPrinterOffsetService().getOffsetBySessionIDInfor(sessionIDInfor);
        // The JSON content type is set first, so printAsString keeps it instead of falling back to
        // text/html.
        res.setContentType("application/json;charset=UTF-8");
        // For example, an offset of (2.5, 1.5) is written as an object with offsetX 2.5 and
        // offsetY 1.5.
        WebUtils.printAsString(res, new JSONObject().put("offsetX", offset.getX()).put("offsetY", offset.getY()).toString());
    }
}
