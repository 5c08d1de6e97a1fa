package com.fr.web.core.service;

import com.fr.web.Weblet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers a request for a form.
 */
public class FormletDealWith {

    /**
     * The form's weblet writes its page.
     */
    public static void dealWithFormlet(HttpServletRequest req, HttpServletResponse res, Weblet formlet) throws Exception {
        // No session is made for a form: the weblet writes its page directly.
        formlet.dealWeblet(req, res);
    }
}
