package com.fr.web.core.service;

import com.fr.web.core.Service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A service whose actions need no session: the op is handed on, the session id is not.
 */
public abstract class NoSessionIDService implements Service {

    /**
     * The session id is dropped, so subclasses cannot see it and no session is looked up or
     * refreshed.
     */
    public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception {
        process(req, res, op);
    }

    public abstract void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception;
}
