/*
 * Handles module_getitem: decodes the typed id, checks the user's privilege on it, then answers
 * the entry's full JSON config.
 */
package com.fr.fs.web.service;

import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.control.EntryControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.web.platform.entry.BaseEntry;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the JSON of the entry of the typed id, if the user may open it.
 */
public class FSMainGetModuleItemAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "module_getitem";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // dealWithEntryInfo splits the typed id into its first character as the type and the rest
        // as the id; for example, "15" gives type 1 and id 5.
        EntryTypeAndID typeAndID = FSEntryService.dealWithEntryInfo(WebUtils.getHTTPRequestParameter(req, "id"));
        // Privilege is checked before the lookup, so a user without the right gets
        // NoPrivilegeException even for an entry that does not exist.
        if (!UserControl.getInstance().hasEntryPrivilege(ServiceUtils.getCurrentUserID(req), typeAndID.getType(), typeAndID.getId())) {
            throw new NoPrivilegeException();
        }
        BaseEntry entry = (BaseEntry) EntryControl.getInstance().getEntry(typeAndID.getType(), typeAndID.getId());
        if (entry == null) {
            throw new Exception("The entry or node doesn't exist!");
        }
        // Writes createJSONConfig, where the listing actions print createShowJSONConfig.
        WebUtils.printAsString(res, entry.createJSONConfig().toString());
    }
}
