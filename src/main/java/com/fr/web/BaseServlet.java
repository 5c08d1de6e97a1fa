package com.fr.web;

import com.fr.base.FRContext;
import com.fr.base.ModuleContext;
import com.fr.base.core.util.TemplateUtils;
import com.fr.base.dav.LocalEnv;
import com.fr.web.core.ReportDispatcher;

import java.io.IOException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet of the program: its start makes the web app's WEB-INF folder the current Env and
 * starts the module that moduleToStart names; each request goes to the Service of its op.
 */
public abstract class BaseServlet extends HttpServlet {

    public abstract String moduleToStart();

    public void init() throws ServletException {
        // The Env is set before the module starts.
        FRContext.setCurrentEnv(new LocalEnv(getServletContext().getRealPath("/WEB-INF")));
        ModuleContext.startModule(moduleToStart());
    }

    protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        // Set before anything reads a parameter; the request encoding only takes effect before the
        // body is first read.
        req.setCharacterEncoding("UTF-8");
        // Cleared in finally, so the current request never outlives this call, even when
        // dispatching throws.
        TemplateUtils.setCurrentRequest(req);
        try {
            ReportDispatcher.dealWithRequest(req, res);
        } finally {
            TemplateUtils.setCurrentRequest(null);
        }
    }

    public void destroy() {
        // Stops the modules that init started.
        ModuleContext.stopModules();
    }
}
