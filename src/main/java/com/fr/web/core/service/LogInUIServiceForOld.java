/*
 * Serves fr_login_ui by asking LoginUIExecuter for the registered page writer and letting it write
 * the page. When none is registered, the error handler answers instead.
 */
package com.fr.web.core.service;

import com.fr.web.core.ErrorHandlerHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The old login page op (fr_login_ui): the registered LoginUIExecuter writes the page.
 */
public class LogInUIServiceForOld extends NoSessionIDService {

    public String actionOP() {
        return "fr_login_ui";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        LoginUIExecuter executer = LoginUIExecuter.getLoginUIExecuter();
        // Stays null until a module registers an executer.
        if (executer == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "No login page is registered.");
            return;
        }
        executer.writeLoginUI(req, res);
    }
}
