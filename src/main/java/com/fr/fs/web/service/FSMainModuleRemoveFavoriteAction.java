package com.fr.fs.web.service;

import com.fr.fs.base.entity.FavoriteNode;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.dao.FSDAOManager;

import java.util.HashMap;
import java.util.Map;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Removes the entry of the typed id from the user's favourites; answers whether it was there.
 */
public class FSMainModuleRemoveFavoriteAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "module_removefavorite";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userId = ServiceUtils.getCurrentUserID(req);
        EntryTypeAndID typeAndID = FSEntryService.dealWithEntryInfo(WebUtils.getHTTPRequestParameter(req, "id"));
        // No privilege check here. Every matching row is deleted, and the answer is true if there
        // was at least one.
        int count = FSDAOManager.createSession().deleteByFields(FavoriteNode.class, favoriteFields(userId, typeAndID));
        WebUtils.printAsString(res, String.valueOf(count > 0));
    }

    /**
     * @return the fields of the favourite row of the user and the entry
     */
    static Map favoriteFields(long userId, EntryTypeAndID typeAndID) {
        // Keys are column names, shared by the add action's duplicate check. The ids are Long and
        // the type is an Integer.
        Map map = new HashMap();
        map.put("userid", new Long(userId));
        map.put("entryid", new Long(typeAndID.getId()));
        map.put("type", new Integer(typeAndID.getType()));
        return map;
    }
}
