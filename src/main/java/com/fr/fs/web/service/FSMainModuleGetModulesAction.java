package com.fr.fs.web.service;

import com.fr.fs.control.EntryControl;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the entries in the folder of the parameter id (the parent id) that the user may open.
 */
public class FSMainModuleGetModulesAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "module_getmodules";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // A plain entry id, not a typed one. Passing -1 gives the roots.
        long parentId = Long.parseLong(WebUtils.getHTTPRequestParameter(req, "id"));
        FSEntryService.printEntries(res, EntryControl.getInstance().getEntriesByParent(parentId), ServiceUtils.getCurrentUserID(req));
    }
}
