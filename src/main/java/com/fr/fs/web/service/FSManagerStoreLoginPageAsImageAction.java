/*
 * Renders the login page HTML from the "loginHtmlStr" parameter into images through GraphUtils and
 * sends no response body.
 */
package com.fr.fs.web.service;

import com.fr.fs.web.htmltojpg.GraphUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSManagerStoreLoginPageAsImageAction extends ActionNoSessionCMD {
	
	public final String LOGINIMAGEATTACHID = "5555555-4444-3333-2222-111111111111";
    @Override
    public String getCMD() {
        return "storeLoginImage";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        
        String loginHtml = WebUtils.getHTTPRequestParameter(req, "loginHtmlStr");
        
        // toImages receives the HTML together with two fixed string arguments.
        GraphUtils.toImages(loginHtml, "000000003126754", "2009");
    }
}
