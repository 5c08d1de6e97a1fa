package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An action that needs no session: the session id it is given is not used.
 */
public abstract class ActionNoSessionCMD implements ActionCMD {

    public abstract String getCMD();

    public abstract void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception;

    /**
     * The session id is dropped; subclasses write the two-argument form.
     */
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        actionCMD(req, res);
    }
}
