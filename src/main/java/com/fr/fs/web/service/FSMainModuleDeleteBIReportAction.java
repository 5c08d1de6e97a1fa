/*
 * Deletes a BI report by the "id" request parameter on behalf of the current user and writes no
 * response body.
 */
package com.fr.fs.web.service;

import com.fr.bi.fs.output.BIReportOutput;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSMainModuleDeleteBIReportAction extends ActionNoSessionCMD {
    
	private static String actionCmd = "module_deletebireport";
	
    @Override
    public String getCMD() {
        return actionCmd;
    }

    @Override
    public void actionCMD(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
        String idStr=WebUtils.getHTTPRequestParameter(httpServletRequest,"id");
        long userID = ServiceUtils.getCurrentUserID(httpServletRequest);
        // Long.parseLong throws if "id" is missing or non-numeric, so no delete is attempted in
        // that case.
        BIReportOutput.deleteBIReportById(userID, Long.parseLong(idStr));
    }
    

}
