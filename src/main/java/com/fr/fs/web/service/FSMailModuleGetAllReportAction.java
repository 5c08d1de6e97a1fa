/*
 * Handles module_getallreport: takes every entry EntryControl lists and has FSEntryService print
 * those the current user may open.
 */
package com.fr.fs.web.service;

import com.fr.fs.control.EntryControl;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers all the entries that the user may open.
 */
public class FSMailModuleGetAllReportAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "module_getallreport";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Privilege is tested entry by entry inside printEntries, so entries the user may not open
        // are left out rather than refused.
        FSEntryService.printEntries(res, EntryControl.getInstance().getAllEntries(), ServiceUtils.getCurrentUserID(req));
    }
}
