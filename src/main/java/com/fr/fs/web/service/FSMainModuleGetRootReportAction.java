/*
 * Handles module_getrootreport: takes the entries whose parent is -1, keeps those with no child
 * entries, then prints those the user may open.
 */
package com.fr.fs.web.service;

import com.fr.fs.control.EntryControl;
import com.fr.web.platform.entry.BaseEntry;

import java.util.ArrayList;
import java.util.List;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the root entries that are reports, not folders (no entry lies in them), and that the user may open.
 */
public class FSMainModuleGetRootReportAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "module_getrootreport";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // Parent id -1 selects the same root entries that module_getroots lists.
        List roots = EntryControl.getInstance().getEntriesByParent(-1);
        List reports = new ArrayList();
        for (int i = 0; i < roots.size(); i++) {
            BaseEntry entry = (BaseEntry) roots.get(i);
            // Makes one getEntriesByParent call per root. Any entry with no children is kept, so a
            // folder that happens to be empty is kept as well.
            if (EntryControl.getInstance().getEntriesByParent(entry.getId()).isEmpty()) {
                reports.add(entry);
            }
        }
        FSEntryService.printEntries(res, reports, ServiceUtils.getCurrentUserID(req));
    }
}
