/*
 * Returns the configured home page URL with a timestamp query parameter appended, and remembers
 * that timestamp in the session.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSConfig;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSManagerModuleGetHomePageURLAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "getHomePageURL";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        PrintWriter printWriter = WebUtils.createPrintWriter(res);

        printWriter.write(addTimestamp(req, FSConfig.getInstance().getHomePageURL()));
        printWriter.flush();
        printWriter.close();
    }
    
    private String addTimestamp(HttpServletRequest request, String url){
    	// The current time string serves as both the session attribute key and its value.
    	String fr_check_url =  Calendar.getInstance().getTime().toString();
		request.getSession().setAttribute(fr_check_url, fr_check_url);
		// "?" is tested at index above 0, so "a.jsp?x=1" gets "&fr_check_url=..." appended and
		// "a.jsp" gets "?fr_check_url=...".
		if(url.indexOf("?")>0){
			url += ("&fr_check_url="+fr_check_url);
		} else{
			url += ("?fr_check_url="+fr_check_url);
		}
		return url;
    }
}
