package com.fr.chart.web;

import com.fr.web.core.ActionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The path of the installer of the browser drawing plug-in (for old browsers that cannot draw
 * charts), under the web application.
 */
public class ChartGCFInstallPathAction implements ActionCMD {

    /** Where the plug-in's installer is put in the web application. */
    public static final String GCF_INSTALL_PATH = "/gcf/GoogleChromeframeStandaloneEnterprise.msi";

    public String getCMD() {
        return "gcf_install_path";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        // The context path goes in front so the link still works when the web application is not
        // at the server root. Context "/app" gives "/app/gcf/...".
        WebUtils.printAsString(res, req.getContextPath() + GCF_INSTALL_PATH);
    }
}
