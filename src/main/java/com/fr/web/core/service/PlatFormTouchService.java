package com.fr.web.core.service;

import com.fr.web.core.Service;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Keeps a session alive (op fr_touch, sessionID): marks it as used now, so that it does not time
 * out. Answers true, or false when there is no such session.
 */
public class PlatFormTouchService implements Service {

    public String actionOP() {
        return "fr_touch";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception {
        // The lookup already refreshes the session; updateTime then marks it once more.
        SessionIDInfor infor = SessionDealWith.getSessionIDInfor(sessionID);
        if (infor != null) {
            infor.updateTime();
        }
        // The answer is the plain text "true" or "false".
        WebUtils.printAsString(res, String.valueOf(infor != null));
    }
}
