/*
 * Answers the "getLoginUrl" command by writing the custom login URL from FSConfig as plain text,
 * without a session.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获取登录的URL地址
 */
public class FSLoadGetLoginUrlAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "getLoginUrl";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        PrintWriter writer = WebUtils.createPrintWriter(res);
        String url = FSConfig.getInstance().getFSLoginUrl();
        // A missing URL is sent as the literal text "null", which is the same text that
        // setLoginUrl treats as clearing the value.
        writer.write(url == null ? "null" : url);
        writer.flush();
        writer.close();
    }
}
