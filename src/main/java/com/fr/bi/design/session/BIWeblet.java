package com.fr.bi.design.session;

import com.fr.bi.web.services.BIContentAction;
import com.fr.web.Weblet;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The analysis designer opened on a data package: its session is a designer session.
 */
public class BIWeblet implements Weblet {
    private String viewName;
    private String packageName;

    public BIWeblet(String viewName, String packageName) {
        this.viewName = viewName;
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public SessionIDInfor createSessionIDInfor(HttpServletRequest req, String remoteAddress, Map parameterMap) {
        // Every session of this weblet is a designer session that holds the weblet, so the package
        // it was opened on can be reached from the session.
        return new BIDesignSessionIDInfo(remoteAddress, viewName, this);
    }

    /**
     * Writes the analysis of the request's session, as it now stands.
     */
    public void dealWeblet(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The sessionID request parameter picks the session. The action writes that session's
        // analysis as it stands at this moment.
        new BIContentAction().actionCMD(req, res, WebUtils.getHTTPRequestParameter(req, "sessionID"));
    }
}
