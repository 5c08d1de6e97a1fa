/*
 * Serves the command user_getinfo by looking up the session's user by id and printing his JSON
 * config as plain text.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.User;
import com.fr.fs.control.UserControl;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the logged-in user's information (not his password).
 */
public class FSMainUserGetInfoAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "user_getinfo";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        User user = UserControl.getInstance().getUser(ServiceUtils.getCurrentUserID(req));
        // A user that getUser does not find, for example the id -1 that ServiceUtils gives without
        // a login, yields the empty object "{}" rather than an error.
        WebUtils.printAsString(res, user == null ? "{}" : user.createJSONConfig().toString());
    }
}
