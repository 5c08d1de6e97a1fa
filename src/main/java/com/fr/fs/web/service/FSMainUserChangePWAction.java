/*
 * Serves the command user_changepw. It reads the new and old passwords from the request and the
 * session's user id, and passes them to UserControl.updatePassword. Only when that succeeds does
 * it give the new password to a UserInfo built from the request and let it handle the browser
 * cookies. The reply is the text "true" or "false".
 */
package com.fr.fs.web.service;

import com.fr.fs.control.UserControl;
import com.fr.fs.web.UserInfo;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Changes the logged-in user's password from oldpassword to newpassword, and the one his
 * cookies remember; answers whether it changed.
 */
public class FSMainUserChangePWAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "user_changepw";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String password = WebUtils.getHTTPRequestParameter(req, "newpassword");
        // When nobody is logged in, the id is -1 (see ServiceUtils), and the outcome then rests on
        // how updatePassword treats that id.
        boolean result = UserControl.getInstance().updatePassword(ServiceUtils.getCurrentUserID(req),
                WebUtils.getHTTPRequestParameter(req, "oldpassword"), password);
        // The cookies are rewritten only after the store accepted the change, so a refused attempt
        // leaves what the cookies hold untouched.
        if (result) {
            UserInfo info = new UserInfo(req);
            info.setPassword(password);
            info.dealBrowserCookies(res);
        }
        WebUtils.printAsString(res, String.valueOf(result));
    }
}
