/*
 * Answers the fr_application op without a session. It passes the request to the dispatcher
 * together with two actions, one for the help website and one for the registration status.
 */
package com.fr.web.core.service;

import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The application's information: its help website and whether it is registered.
 */
public class ApplicationService extends NoSessionIDService {
    /**
     * Built once when the class loads and shared by every request this service handles.
     */
    private static ActionNoSessionCMD[] actions = new ActionNoSessionCMD[]{
            new AppGetHelpWebsiteAction(),
            new AppIsRegisteredAction()
    };

    public String actionOP() {
        return "fr_application";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }
}
