package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An action of a service, run for the requests whose parameter cmd is its getCMD.
 */
public interface ActionCMD {

    public String getCMD();

    /**
     * sessionID is the session the request belongs to.
     */
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception;
}
