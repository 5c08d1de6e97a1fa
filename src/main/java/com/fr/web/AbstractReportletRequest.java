package com.fr.web;

import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * The parameters of a request for a reportlet.
 */
public class AbstractReportletRequest {
    private HttpServletRequest req;

    /**
     * Instances come only from getInstance, each wrapping the request it is given.
     */
    private AbstractReportletRequest(HttpServletRequest req) {
        this.req = req;
    }

    public static AbstractReportletRequest getInstance(HttpServletRequest req) {
        return new AbstractReportletRequest(req);
    }

    /**
     * @return the request's parameter of that name, or null
     */
    public Object getParameter(String name) {
        // Every call reads the request again; nothing is cached.
        return WebUtils.getHTTPRequestParameter(req, name);
    }
}
