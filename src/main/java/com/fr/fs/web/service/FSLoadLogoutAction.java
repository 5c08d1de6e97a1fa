package com.fr.fs.web.service;

import com.fr.base.core.util.TemplateUtils;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;
import org.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Logs the user out: his authentication and privilege information leave the session, which ends.
 * Answers the sign-in page's URL, or sends the browser there when __redirect__ is true.
 */
public class FSLoadLogoutAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "logout";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // false, so that no session is created just to log out of it.
        HttpSession session = req.getSession(false);
        if (session != null) {
            // Cleared before invalidate, because attributes cannot be removed from an invalidated
            // session.
            session.removeAttribute(ServiceUtils.AUTH_KEY);
            PrivilegeInfoSessionMananger.logout(session);
            session.invalidate();
        }
        String url = TemplateUtils.render("${servletURL}?op=fs_load&cmd=fs_signin");
        // Any value other than exactly "true" answers JSON instead.
        if ("true".equals(WebUtils.getHTTPRequestParameter(req, "__redirect__"))) {
            res.sendRedirect(url);
            return;
        }
        WebUtils.printAsString(res, new JSONObject().put("url", url).toString());
    }
}
