/*
 * Handles module_addfavorite. After the privilege check on the typed id, it looks for the user's
 * favourite row for that entry, using the same field map the removal action uses. It saves a new
 * FavoriteNode only when no such row exists.
 */
package com.fr.fs.web.service;

import com.fr.data.dao.DAOSession;
import com.fr.fs.base.entity.FavoriteNode;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.control.UserControl;
import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Adds the entry of the typed id to the user's favourites, once; answers true.
 */
public class FSMainModuleAddFavoriteAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "module_addfavorite";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userId = ServiceUtils.getCurrentUserID(req);
        EntryTypeAndID typeAndID = FSEntryService.dealWithEntryInfo(WebUtils.getHTTPRequestParameter(req, "id"));
        if (!UserControl.getInstance().hasEntryPrivilege(userId, typeAndID.getType(), typeAndID.getId())) {
            throw new NoPrivilegeException();
        }
        DAOSession session = FSDAOManager.createSession();
        // Looking up before saving keeps one row per user and entry, so a repeated add saves
        // nothing.
        if (session.listByFieldValues(FavoriteNode.class, FSMainModuleRemoveFavoriteAction.favoriteFields(userId, typeAndID)).isEmpty()) {
            session.save(new FavoriteNode(userId, typeAndID.getId(), typeAndID.getType()));
        }
        // true is answered whether or not a row was added.
        WebUtils.printAsString(res, "true");
    }
}
