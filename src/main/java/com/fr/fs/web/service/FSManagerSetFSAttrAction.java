/*
 * Saves the platform's home page URL, login image, login URL and title images from request
 * parameters, then writes the updated FSConfig resource and replies "success". The caller needs
 * the FS title privilege.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import org.json.JSONArray;
import com.fr.fs.FSConfig;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSManagerSetFSAttrAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "setFSAttr";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userID = ServiceUtils.getCurrentUserID(req);

        if(!ModuleControl.getInstance().hasFSTitlePrivilege(userID)){
            throw new NoPrivilegeException();
        }

        String url = WebUtils.getHTTPRequestParameter(req, "urlContent");
        // The home page URL is set without any check, even when the parameter is absent.
        FSConfig.getInstance().setHomePageURL(url);

        String loginImageID = WebUtils.getHTTPRequestParameter(req, "loginImageID");
        // The login image id changes only when the parameter is non-blank and not the string
        // "null" in any case. Otherwise the old value is kept.
        if(! "null".equalsIgnoreCase(loginImageID) && StringUtils.isNotBlank(loginImageID)){
            FSConfig.getInstance().setFSLoginImageID(loginImageID);
        }
        
        String loginUrl = WebUtils.getHTTPRequestParameter(req, "loginUrl");
        if(! "null".equalsIgnoreCase(loginUrl) && StringUtils.isNotBlank(loginUrl)){
            FSConfig.getInstance().setFSLoginUrl(loginUrl);
        }

        String titleImageIDs = WebUtils.getHTTPRequestParameter(req, "titleImageIDs");
        JSONArray ids = null;
        // A missing parameter or "null" clears all title images by setting an empty array. Any
        // other value must be a valid JSON array, or the constructor throws before the config is
        // saved.
        if ("null".equalsIgnoreCase(titleImageIDs) || titleImageIDs == null){
            ids = new JSONArray();
        } else {
            ids = new JSONArray(titleImageIDs);
        }
        FSConfig.getInstance().setAllFSTitleImageIDs(ids);

        // All setters run before the resource is written, so the stored config reflects every
        // change made in this request.
        FRContext.getCurrentEnv().writeResource(FSConfig.getInstance());

        PrintWriter printWriter = WebUtils.createPrintWriter(res);
        printWriter.write("success");
        printWriter.flush();
        printWriter.close();
    }
}
