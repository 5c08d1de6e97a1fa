package com.fr.fs.web.service;

import com.fr.fs.control.EntryControl;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the root entries (those in no folder) that the user may open.
 */
public class FSMainModuleGetRootsAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "module_getroots";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // -1 is the parent id of root entries; FSMainModuleGetRootReportAction narrows the same
        // list to roots without children.
        FSEntryService.printEntries(res, EntryControl.getInstance().getEntriesByParent(-1), ServiceUtils.getCurrentUserID(req));
    }
}
