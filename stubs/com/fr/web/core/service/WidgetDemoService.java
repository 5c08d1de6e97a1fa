package com.fr.web.core.service;

import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the widget demo (op widget_demo): nothing in the files tells what it shows. It
 * answers a page that names the op.
 */
public class WidgetDemoService extends NoSessionIDService {

    public String actionOP() {
        return "widget_demo";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        WebUtils.printAsString(res, "<html><body><h1>Widget demo</h1></body></html>");
    }
}
