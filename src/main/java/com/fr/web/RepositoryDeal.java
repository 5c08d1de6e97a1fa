/*
 * Answers Repository queries for one request by passing them on to its session: the session id,
 * the parameters and the name space. It builds one calculator per instance and builds the URLs
 * that fetch widgets, with every part URL-encoded.
 */
package com.fr.web;

import org.json.JSONException;
import org.json.JSONObject;
import com.fr.base.core.util.TemplateUtils;
import com.fr.script.Calculator;
import com.fr.web.core.SessionIDInfor;

import javax.servlet.http.HttpServletRequest;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * The repository of one request in a session.
 */
public class RepositoryDeal implements Repository {
    private HttpServletRequest req;
    private SessionIDInfor sessionIDInfor;
    private int resolution;
    private Calculator calculator;

    public RepositoryDeal(HttpServletRequest req, SessionIDInfor sessionIDInfor, int resolution) {
        this.req = req;
        this.sessionIDInfor = sessionIDInfor;
        this.resolution = resolution;
    }

    public HttpServletRequest getHttpServletRequest() {
        return req;
    }

    public SessionIDInfor getSessionIDInfor() {
        return sessionIDInfor;
    }

    public int getResolution() {
        return resolution;
    }

    public String getSessionID() {
        return sessionIDInfor.getSessionID();
    }

    /**
     * @return the calculator of this request, made once, with the session's name space
     */
    public Calculator getCalculator() {
        // The calculator is made on the first call and then reused, so the session name space is
        // pushed only once. Later callers get the same calculator, with whatever state earlier
        // callers left in it.
        if (calculator == null) {
            calculator = Calculator.createCalculator();
            calculator.pushNameSpace(sessionIDInfor.getSessionNameSpace());
        }
        return calculator;
    }

    public Map getReportParameterMap() {
        return sessionIDInfor.getParameterMap4Execute();
    }

    /**
     * @return ${servletURL}?op=widget&sessionID=..[&cmd=type] and each entry of jo as a parameter
     */
    public String checkoutObject(JSONObject jo, String type) throws JSONException {
        StringBuffer sb = new StringBuffer(TemplateUtils.render("${servletURL}"))
                .append("?op=widget&sessionID=").append(getSessionID());
        // A null type leaves out cmd. URLEncoder turns spaces into "+", so a type of "a b" adds
        // "&cmd=a+b".
        if (type != null) {
            sb.append("&cmd=").append(encode(type));
        }
        for (Iterator it = jo.keys(); it.hasNext();) {
            String key = (String) it.next();
            // Each value is written as its toString, so a JSON entry "row": 3 adds "&row=3". The
            // order of the parameters follows jo.keys().
            sb.append('&').append(encode(key)).append('=').append(encode(jo.get(key).toString()));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            // Every Java platform must support UTF-8, so this catch only satisfies the checked
            // exception.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
