/*
 * Runs the first action whose getCMD equals the request's cmd parameter, passing it the session
 * id. If no action matches, the error handler answers instead.
 */
package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Runs the action whose command is the request's parameter cmd.
 */
public class WebActionsDispatcher {

    public static void dealForActionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID, ActionCMD[] actions) throws Exception {
        String cmd = req.getParameter("cmd");
        for (int i = 0; i < actions.length; i++) {
            // A request with no cmd gives null, and equals(null) is false, so it matches no
            // action.
            if (actions[i].getCMD().equals(cmd)) {
                actions[i].actionCMD(req, res, sessionID);
                return;
            }
        }
        ErrorHandlerHelper.getErrorHandler().error(req, res, "The cmd \"" + cmd + "\" is not supported.");
    }

    public static void dealForActionNoSessionIDCMD(HttpServletRequest req, HttpServletResponse res, ActionNoSessionCMD[] actions) throws Exception {
        dealForActionCMD(req, res, null, actions);
    }
}
