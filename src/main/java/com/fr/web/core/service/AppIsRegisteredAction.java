/*
 * Answers the session-free "is_registered" command with the text "true" or "false", depending on
 * whether the registration helper returns a registration object. Write failures are logged rather
 * than passed on.
 */
package com.fr.web.core.service;

import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.RegistrationHelper;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 返回应用服务器是否已注册
 */
public class AppIsRegisteredAction extends ActionNoSessionCMD {

    public AppIsRegisteredAction() {}

    public String getCMD() {
        return "is_registered";
    }

    /**
    * 根据http请求做出响应
    * @param req HTTP请求
    * @param res HTTP响应
    * @exception Exception 响应过程中出现异常
    */
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        try {
            Object registration = RegistrationHelper.getRegistration();
            // A null registration means unregistered; any non-null object counts as registered,
            // whatever it holds.
            boolean isRegistered = !ComparatorUtils.equals(registration, null);
            PrintWriter writer = WebUtils.createPrintWriter(res);
            // Concatenating with the empty string turns the boolean into the text "true" or
            // "false".
            writer.write(isRegistered+"");
            writer.flush();
            writer.close();
        } catch (IOException ex) {
            FRContext.getLogger().error(ex.getMessage());
        }
    }
}
