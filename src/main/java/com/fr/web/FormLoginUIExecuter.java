package com.fr.web;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.LoginUIExecuter;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes the login page of the forms: a form that posts the user name and password to the login
 * op (fr_login).
 */
public class FormLoginUIExecuter extends LoginUIExecuter {

    public void writeLoginUI(HttpServletRequest req, HttpServletResponse res) throws Exception {
        Map map = new HashMap();
        // The company name and the localized text are joined with no separator.
        map.put("company", FRContext.getCompanyName() + Inter.getLocText("FS_Name"));
        // Added after company, so a session entry named "company" would replace it.
        map.putAll(WebUtils.parameters4SessionIDInfor(req));
        // The map fills the template's placeholders.
        WebUtils.writeOutTemplate("/com/fr/web/tpl/login.html", res, map);
    }
}
