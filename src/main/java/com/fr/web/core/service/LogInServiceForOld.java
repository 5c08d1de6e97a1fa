/*
 * Serves the fr_login op with no session by running one shared platform login action directly,
 * with no cmd lookup. FSContext.initData runs first, on every request.
 */
package com.fr.web.core.service;

import com.fr.fs.FSContext;
import com.fr.fs.web.service.FSLoadLoginAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The old login op (fr_login, no cmd): the platform's login.
 */
public class LogInServiceForOld extends NoSessionIDService {
    private static FSLoadLoginAction action = new FSLoadLoginAction();

    public String actionOP() {
        return "fr_login";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        FSContext.initData();
        action.actionCMD(req, res);
    }
}
