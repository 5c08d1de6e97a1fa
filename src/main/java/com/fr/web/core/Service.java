package com.fr.web.core;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A web service: it answers the requests whose parameter op is its actionOP.
 */
public interface Service {

    /**
     * The value of op that ReportDispatcher routes here; a later service with the same op replaces
     * this one.
     */
    public String actionOP();

    public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception;
}
