/*
 * Serves fr_auth without a session. After FSContext.initData, the request goes to the dispatcher
 * along with the platform's login and logout actions, so this one op covers both.
 */
package com.fr.web.core.service;

import com.fr.fs.FSContext;
import com.fr.fs.web.service.FSLoadLoginAction;
import com.fr.fs.web.service.FSLoadLogoutAction;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Login and logout (op fr_auth, cmd login or logout): the platform's login and logout.
 */
public class LoginOutService extends NoSessionIDService {
    private static ActionNoSessionCMD[] actions = new ActionNoSessionCMD[]{
            new FSLoadLoginAction(),
            new FSLoadLogoutAction()
    };

    public String actionOP() {
        return "fr_auth";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        // Runs on every request before dispatch, whichever of the two actions ends up being used.
        FSContext.initData();
        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }
}
