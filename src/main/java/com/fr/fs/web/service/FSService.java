/*
 * Renders the portal's main page for op fs. After FSContext.initData, the privilege vote decides;
 * a request the vote does not permit gets the vote's own answer and no page. Otherwise it builds
 * an HTML list of links to the entries the session's user has the privilege for. It then fills
 * main.html with the company title, the user's name and that list.
 */
package com.fr.fs.web.service;

import com.fr.base.CodeUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.fs.FSContext;
import com.fr.fs.control.EntryControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.privilege.auth.FSAuthentication;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.core.WebUtils;
import com.fr.web.platform.entry.BaseEntry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The portal's main page (op fs), where login sends the user: his name, a logout link and the
 * entries he may open, each opened through fs_main's entry_report.
 */
public class FSService extends AbstractFSAuthService {

    public String actionOP() {
        return "fs";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        FSContext.initData();
        PrivilegeVote vote = getFSVote(req, res);
        if (!vote.isPermitted()) {
            vote.action(req, res);
            return;
        }
        // The user's id is read once here and checked against each entry below.
        FSAuthentication auth = ServiceUtils.getAuthentication(req);
        long userId = auth.getUserInfo().getId();
        StringBuffer entries = new StringBuffer();
        List list = EntryControl.getInstance().getAllEntries();
        for (int i = 0; i < list.size(); i++) {
            BaseEntry entry = (BaseEntry) list.get(i);
            if (UserControl.getInstance().hasEntryPrivilege(userId, entry.getEntryType(), entry.getId())) {
                // The link id joins the entry's type prefix and its id, so entries of different
                // types that share a numeric id get different links.
                String id = entry.getTypePrefix() + entry.getId();
                // ${servletURL} is left for writeOutTemplate to fill in, "&amp;" is the HTML form
                // of "&" inside the attribute, and only the display name needs encoding.
                entries.append("<li><a href=\"${servletURL}?op=fs_main&amp;cmd=entry_report&amp;id=").append(id)
                        .append("\">").append(CodeUtils.htmlEncode(entry.getDisplayName())).append("</a></li>\n");
            }
        }
        Map map = new HashMap();
        // Joins the company name and the localized text FS_Name with no space between them: name
        // "A" and text "B" give "AB".
        map.put("company", FRContext.getCompanyName() + Inter.getLocText("FS_Name"));
        map.put("username", CodeUtils.htmlEncode(auth.getUserInfo().getUsername()));
        // The entry list goes into the page as raw HTML, which is why each display name and the
        // username were HTML-encoded.
        map.put("entries", entries.toString());
        WebUtils.writeOutTemplate("/com/fr/fs/web/main.html", res, map);
    }
}
