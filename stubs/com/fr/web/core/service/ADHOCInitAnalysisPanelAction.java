package com.fr.web.core.service;

import com.fr.base.CodeUtils;
import com.fr.web.core.WebUtils;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the ad-hoc analysis panel.
 * It opens no designer: it answers a page naming what is analysed and the settings it is opened
 * with.
 */
public class ADHOCInitAnalysisPanelAction {

    /**
     * @param name the data set or template analysed
     * @param request the panel's settings (popConfig: the saved report setting, or "null")
     */
    public static void initAnalysisPanel(String name, String sessionID, boolean debug, Map request, HttpServletResponse res) throws Exception {
        WebUtils.printAsString(res, "<html><body><h1>Ad-hoc analysis: " + CodeUtils.htmlEncode(name) + "</h1><pre>"
                + CodeUtils.htmlEncode(String.valueOf(request.get("popConfig"))) + "</pre></body></html>");
    }
}
