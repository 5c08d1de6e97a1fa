package com.fr.fs.web.service;

import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.control.UserControl;
import com.fr.web.core.WebUtils;
import com.fr.web.platform.entry.BaseEntry;
import org.json.JSONArray;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * The portal entries in the portal's actions: their typed ids, the type prefix (one digit, see
 * Entry.getEntryType) followed by the id ("15" is the file entry 5), and their JSON.
 */
public class FSEntryService {

    /**
     * The first character is the type and the rest is the id, so types must stay one digit. For
     * example, "15" gives type 1 and id 5. A null, empty, one-character or non-numeric string
     * throws.
     */
    public static EntryTypeAndID dealWithEntryInfo(String typedID) {
        return new EntryTypeAndID(Integer.parseInt(typedID.substring(0, 1)), Long.parseLong(typedID.substring(1)));
    }

    /**
     * Answers the shown JSON of the entries of the list that the user may open.
     */
    public static void printEntries(HttpServletResponse res, List entries, long userId) throws Exception {
        JSONArray ja = new JSONArray();
        // Entries the user may not open are dropped silently, and the list order is kept.
        for (int i = 0; i < entries.size(); i++) {
            BaseEntry entry = (BaseEntry) entries.get(i);
            if (UserControl.getInstance().hasEntryPrivilege(userId, entry.getEntryType(), entry.getId())) {
                ja.put(entry.createShowJSONConfig());
            }
        }
        WebUtils.printAsJSON(res, ja);
    }
}
