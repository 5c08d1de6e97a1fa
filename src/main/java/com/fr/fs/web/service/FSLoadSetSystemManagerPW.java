package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.base.core.util.TemplateUtils;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.privilege.manager.PrivilegeManager;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;
import org.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * On the first run, sets the system manager's name (fsusername) and password (fspassword) and
 * answers the sign-in page's URL, or sends the browser there when __redirect__ is true. Once they
 * are set, it is refused.
 */
public class FSLoadSetSystemManagerPW extends ActionNoSessionCMD {

    public String getCMD() {
        return "setSystemManagerPW";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        PrivilegeManager pm = PrivilegeManager.getInstance();
        // Refused once the manager password has been set.
        if (pm.hasSetFSSystemPW()) {
            throw new NoPrivilegeException();
        }
        String username = WebUtils.getHTTPRequestParameter(req, "fsusername");
        String password = WebUtils.getHTTPRequestParameter(req, "fspassword");
        // A name of only whitespace is rejected, but a password of spaces is accepted. Only the
        // name is trimmed.
        if (StringUtils.isBlank(username) || StringUtils.isEmpty(password)) {
            WebUtils.printAsString(res, "{\"fail\" : true}");
            return;
        }
        pm.setRootManager(username.trim(), password);
        // Persists pm through the current Env.
        FRContext.getCurrentEnv().writeResource(pm);
        String url = TemplateUtils.render("${servletURL}?op=fs_load&cmd=fs_signin");
        // Any value other than exactly "true" answers JSON instead.
        if ("true".equals(WebUtils.getHTTPRequestParameter(req, "__redirect__"))) {
            res.sendRedirect(url);
            return;
        }
        WebUtils.printAsString(res, new JSONObject().put("url", url).toString());
    }
}
