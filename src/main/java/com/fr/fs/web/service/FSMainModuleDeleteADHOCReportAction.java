package com.fr.fs.web.service;

import com.fr.fs.adhoc.output.ADHOCReportOutput;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Deletes the user's ad-hoc report of the id, its file and its node; answers whether it was there.
 */
public class FSMainModuleDeleteADHOCReportAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "module_deleteadhocreport";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userId = ServiceUtils.getCurrentUserID(req);
        long id = Long.parseLong(WebUtils.getHTTPRequestParameter(req, "id"));
        // Answers the boolean from deleteADHOCReportById as "true" or "false"; a non-numeric id
        // throws before it is called.
        WebUtils.printAsString(res, String.valueOf(ADHOCReportOutput.deleteADHOCReportById(userId, id)));
    }
}
