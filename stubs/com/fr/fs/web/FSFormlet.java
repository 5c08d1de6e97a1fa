package com.fr.fs.web;

import com.fr.base.CodeUtils;
import com.fr.web.Weblet;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the form viewer of the portal's form entries: it makes no session and answers a
 * page naming the form and the parameters it is opened with.
 */
public class FSFormlet implements Weblet {
    private String path;
    private Map parameters;

    public FSFormlet(String path, Map parameters) {
        this.path = path;
        this.parameters = parameters;
    }

    public SessionIDInfor createSessionIDInfor(HttpServletRequest req, String remoteAddress, Map parameterMap) {
        return null;
    }

    public void dealWeblet(HttpServletRequest req, HttpServletResponse res) throws Exception {
        WebUtils.printAsString(res, "<html><body><h1>Form: " + CodeUtils.htmlEncode(path) + "</h1><pre>"
                + CodeUtils.htmlEncode(String.valueOf(parameters)) + "</pre></body></html>");
    }
}
