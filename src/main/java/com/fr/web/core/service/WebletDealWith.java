package com.fr.web.core.service;

import com.fr.web.Weblet;
import com.fr.web.WebletFactory;
import com.fr.web.core.ErrorHandlerHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers a request for a reportlet: its weblet makes the session, which is registered under a
 * new id, and then writes the session's page.
 */
public class WebletDealWith {

    /**
     * @param promptRegistration whether an unregistered server shows the registration form
     * instead, as the analysis pane does
     */
    public static void dealWithWeblet(HttpServletRequest req, HttpServletResponse res, Weblet weblet, boolean promptRegistration) throws Exception {
        // Checked before any session is made, so the registration form creates none.
        if (promptRegistration && SessionDealWith.generateSessionID_isPromptRegisted(req)) {
            FormletDealWith.dealWithFormlet(req, res, WebletFactory.createEmbeddedWeblet("/com/fr/web/tpl/lic.frm"));
            return;
        }
        // The session must be registered before the weblet writes its page; the new id is not kept
        // here.
        if (SessionDealWith.generateSessionID(req, res, weblet) == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "The reportlet has no session.");
            return;
        }
        weblet.dealWeblet(req, res);
    }
}
