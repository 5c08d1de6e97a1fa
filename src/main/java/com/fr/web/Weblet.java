package com.fr.web;

import com.fr.web.core.SessionIDInfor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.util.Map;

/**
 * What a client opens on the server (a report, a form, the analysis designer): it makes the
 * session that shows it and answers the request for it.
 */
public interface Weblet {

    /**
     * @param parameterMap the request's parameters
     * @return the new session, or null when there is nothing to show
     */
    SessionIDInfor createSessionIDInfor(HttpServletRequest req, String remoteAddress, Map parameterMap) throws Exception;

    /**
     * Writes the answer for the weblet to res; errors go to the caller.
     */
    void dealWeblet(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
