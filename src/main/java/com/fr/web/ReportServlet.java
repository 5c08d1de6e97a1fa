package com.fr.web;

/**
 * The servlet that web.xml maps: it starts the platform module.
 */
public class ReportServlet extends BaseServlet {

    public String moduleToStart() {
        // The class name that BaseServlet.init hands to ModuleContext.startModule.
        return "com.fr.fs.FSModule";
    }
}
