/*
 * Handles module_getfavorite: lists the user's FavoriteNode rows, turns each into its entry and
 * prints those the user may open.
 */
package com.fr.fs.web.service;

import com.fr.fs.base.entity.FavoriteNode;
import com.fr.fs.control.EntryControl;
import com.fr.fs.dao.FSDAOManager;

import java.util.ArrayList;
import java.util.List;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the user's favourite entries.
 */
public class FSMainModuleGetFavoriteAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "module_getfavorite";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userId = ServiceUtils.getCurrentUserID(req);
        // Rows are matched on the userid column, with the id boxed as a Long.
        List nodes = FSDAOManager.createSession().listByFieldValue(FavoriteNode.class, "userid", new Long(userId));
        List entries = new ArrayList();
        for (int i = 0; i < nodes.size(); i++) {
            FavoriteNode node = (FavoriteNode) nodes.get(i);
            Object entry = EntryControl.getInstance().getEntry(node.getType(), node.getEntryid());
            // Favourites whose entry no longer exists are skipped here but stay stored.
            if (entry != null) {
                entries.add(entry);
            }
        }
        // printEntries checks privilege again, so a favourite whose right has been withdrawn is
        // not shown.
        FSEntryService.printEntries(res, entries, userId);
    }
}
