/*
 * Handles the "login" command. It reads the credentials from the request and checks them through
 * the user name and password provider. On success it stores the authentication and privilege data
 * in the session, writes the browser cookies, and then either redirects or returns the target URL
 * as JSON. A failed check writes {"fail" : true} and sets nothing.
 */
package com.fr.fs.web.service;

import com.fr.base.StringUtils;
import com.fr.base.core.util.TemplateUtils;
import com.fr.fs.control.UserControl;
import com.fr.fs.privilege.auth.AuthenticateResult;
import com.fr.fs.privilege.auth.FSAuthentication;
import com.fr.fs.privilege.auth.UserNamePassWordFSAuthenticationProvider;
import com.fr.fs.privilege.base.FServicePrivilegeLoader;
import com.fr.fs.web.UserInfo;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 点击登录触发的cmd
 */
public class FSLoadLoginAction extends ActionNoSessionCMD {
    @Override
    public void actionCMD(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        // The "fs"-prefixed parameter is preferred, and the plain name is read only when that one
        // is empty, so forms that use either naming can log in.
        String username = WebUtils.getHTTPRequestParameter(httpServletRequest, "fsusername");
        if (StringUtils.isEmpty(username)) {
            username = WebUtils.getHTTPRequestParameter(httpServletRequest, "username");
        }
        String password = WebUtils.getHTTPRequestParameter(httpServletRequest, "fspassword");
        if (StringUtils.isEmpty(password)) {
            password = WebUtils.getHTTPRequestParameter(httpServletRequest, "password");
        }
        PrintWriter writer = WebUtils.createPrintWriter(httpServletResponse);
        if (dealLoginInfo(httpServletRequest, httpServletResponse, username, password)) {
            // Cookies are written only after a successful check. Boolean.valueOf turns
            // "fsremember" into true only for "true" in any case, so a missing or other value
            // means false.
            new UserInfo(username, password,
                    Boolean.valueOf(WebUtils.getHTTPRequestParameter(httpServletRequest, "fsremember"))).dealBrowserCookies(httpServletResponse);
            HttpSession session = httpServletRequest.getSession(true);
            // A URL stored in the session under "XXX" takes precedence over the main "op=fs" page.
            // Both get "&_=" plus the current time in milliseconds, so each login yields a
            // distinct URL.
            Object url = session.getAttribute("XXX");
            String loginURL = url == null
                    ? TemplateUtils.render("${servletURL}?op=fs&_=" + System.currentTimeMillis()) : (url.toString() + "&_=" + System.currentTimeMillis());
            // 根据参数决定直接跳转还是返回跳转地址
            if ("true".equals(WebUtils.getHTTPRequestParameter(httpServletRequest, "__redirect__"))) {
                // Returns before the flush and close below, so the redirect is the whole response.
                httpServletResponse.sendRedirect(loginURL);
                return;
            }
            // Without "__redirect__" the caller reads the "url" key and navigates itself.
            writer.print("{\"url\" : \"" + loginURL + "\"}");
        } else {
            writer.print("{\"fail\" : true}");
        }
        writer.flush();
        writer.close();
    }

    public String getCMD() {
        return "login";
    }

    /**
     * 用户名密码验证，成功后把认证信息和权限信息放到session
     *
     * @throws Exception
     */
    private boolean dealLoginInfo(HttpServletRequest request, HttpServletResponse res, String userName, String password) throws Exception {
        AuthenticateResult ar = UserNamePassWordFSAuthenticationProvider.getInstance().authenticate(userName, password);

        // On success the authentication object goes into the session under "fr_fs_auth_key" and
        // UserControl marks the user as logged in. A privilege loader is then built from the name,
        // the role names and getUserDP, and handed to the privilege session manager.
        if (ar.success()) {
            FSAuthentication fs = ar.getFSAuthentication();
            HttpSession session = request.getSession(true);
            session.setAttribute("fr_fs_auth_key", fs);
            long userID = fs.getUserInfo().getId();
            UserControl.getInstance().login(userID);

            FServicePrivilegeLoader privilegeInfo = new FServicePrivilegeLoader(userName,
                    UserControl.getInstance().getAllSRoleNames(userID),
                    UserControl.getInstance().getUserDP(userID));
            // 权限相关的信息放到session
            PrivilegeInfoSessionMananger.login(privilegeInfo, session, res);

            return true;
        }
        // On failure no session is created here, and the caller writes the failure JSON.
        return false;
    }
}
