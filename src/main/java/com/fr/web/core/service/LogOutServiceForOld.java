/*
 * Serves the fr_logout op with no session by running one shared platform logout action directly;
 * unlike the login op, it does not call FSContext.initData first.
 */
package com.fr.web.core.service;

import com.fr.fs.web.service.FSLoadLogoutAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The old logout op (fr_logout, no cmd): the platform's logout.
 */
public class LogOutServiceForOld extends NoSessionIDService {
    private static FSLoadLogoutAction action = new FSLoadLogoutAction();

    public String actionOP() {
        return "fr_logout";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        action.actionCMD(req, res);
    }
}
