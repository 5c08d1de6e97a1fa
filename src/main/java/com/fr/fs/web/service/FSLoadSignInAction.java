/*
 * Serves the "fs_signin" command by choosing which login page to send. While no system manager
 * password is set, the page for setting one is shown. Mobile browsers get an iPad or phone
 * template with localized labels. Other browsers are redirected to a configured login URL, or else
 * shown the quick-view or standard login page. Every template is filled from one shared map.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.StringUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.fs.FSConfig;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登录页面
 */
public class FSLoadSignInAction extends ActionNoSessionCMD {
    public String getCMD() {
        return "fs_signin";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        // "company" joins the company name with the localized "FS_Name" text.
        map.put("company", new StringBuffer().append(FRContext.getCompanyName()).append(Inter.getLocText("FS_Name")).toString());
        // Adds the session ID values from the request so every template can carry them.
        map.putAll(WebUtils.parameters4SessionIDInfor(req));
        // Checked first, so until the password is set every browser, mobile included, gets the
        // setup page.
        if (!PrivilegeManager.getInstance().hasSetFSSystemPW()) {
            String fileName = "/com/fr/fs/web/system_manager_set.html";
            WebUtils.writeOutTemplate(fileName, res, map);
        } else if (WebUtils.isMobileBrowser(req)) {
            // Only the mobile templates receive these label texts; the desktop pages get just the
            // company and session values.
            map.put("username", Inter.getLocText("Username"));
            map.put("password", Inter.getLocText("Password"));
            map.put("invalid", Inter.getLocText("Privilege-Invalid_User_Or_Password"));
            map.put("rmb", Inter.getLocText("Remember-Username_And_Password"));
            map.put("login", Inter.getLocText("Login"));

            // iPads count as mobile browsers but get their own layout.
            if (WebUtils.isIpadBrowser(req)) {
                String ipadFileName = "/com/fr/fs/web/mobile/mobile_login.html";
                WebUtils.writeOutTemplate(ipadFileName, res, map);
            } else {
                String phoneFileName = "/com/fr/fs/web/mobile/mobilephone_login.html";
                WebUtils.writeOutTemplate(phoneFileName, res, map);
            }

        } else {
            String url = FSConfig.getInstance().getFSLoginUrl();
            String temp = WebUtils.getHTTPRequestParameter(req, "temp");
            // A non-blank configured URL wins over the "temp" flag, so the quick-view page never
            // appears while one is set.
            if (StringUtils.isNotBlank(url)) {
                res.sendRedirect(url);
            } else if (ComparatorUtils.equals("true", temp)) {
                String fsTempLogin = "/com/fr/fs/web/login_for_glance.html";
                WebUtils.writeOutTemplate(fsTempLogin, res, map);
            } else {
                String fsLogin = "/com/fr/fs/web/login.html";
                WebUtils.writeOutTemplate(fsLogin, res, map);
            }
        }
    }
}
