/*
 * Answers the session-free "get_help_website" command by writing the constant help address as the
 * whole response body. An IOException while writing is only logged, so the client may receive an
 * empty or partial reply.
 */
package com.fr.web.core.service;

import com.fr.base.FRContext;
import com.fr.util.Consts;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获得help地址
 */
public class AppGetHelpWebsiteAction extends ActionNoSessionCMD {

    public AppGetHelpWebsiteAction() {}

    public String getCMD() {
        return "get_help_website";
    }

    /**
    * 根据http请求做出响应
    * @param req HTTP请求
    * @param res HTTP响应
    * @exception Exception 响应过程中出现异常
    */
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        try {
            PrintWriter writer = WebUtils.createPrintWriter(res);
            writer.write(Consts.HELP_URL);
            writer.flush();
            writer.close();
        } catch (IOException ex) {
            // Only the exception message is logged; no error status is set on the response.
            FRContext.getLogger().error(ex.getMessage());
        }
    }
}
