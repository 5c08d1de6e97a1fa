/*
 * Handles "setLoginUrl". Only a user with the title privilege may store the "loginUrl" parameter
 * as the custom login URL in FSConfig, and the config is then written back through the current
 * environment. Once a non-blank URL is set, the sign-in page redirects there instead of showing
 * its own login page.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * CMD 触发修改登录跳转URL
 */
public class FSLoadSetLoginUrlAction extends ActionNoSessionCMD  {

    public String getCMD() {
        return "setLoginUrl";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {

        long currentUserID = ServiceUtils.getCurrentUserID(req);
        if (!ModuleControl.getInstance().hasFSTitlePrivilege(currentUserID)) {
            throw new NoPrivilegeException();
        }

        String url = WebUtils.getHTTPRequestParameter(req, "loginUrl");
        // 字符串"null"视为清空
        if ("null".equalsIgnoreCase(url)) {
            // "null", "NULL" or "Null" all clear the setting, which matches the "null" text that
            // getLoginUrl writes when none is set.
            url = null;
        }
        FSConfig.getInstance().setFSLoginUrl(url);
        // Persists the change; without this the new value would only live in memory.
        FRContext.getCurrentEnv().writeResource(FSConfig.getInstance());
    }
}
