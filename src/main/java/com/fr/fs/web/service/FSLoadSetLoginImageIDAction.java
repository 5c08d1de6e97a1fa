/*
 * Handles "setTempLoginImageID". After checking that the current user has the title privilege, it
 * stores the "id" parameter as the temporary login image ID in FSConfig and writes the whole
 * config back through the current environment. Nothing is written to the response body.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 设置登录页面的临时imageID
 */
public class FSLoadSetLoginImageIDAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "setTempLoginImageID";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {

        long currentUserID = ServiceUtils.getCurrentUserID(req);
        if (!ModuleControl.getInstance().hasFSTitlePrivilege(currentUserID)) {
            // Thrown before anything changes, so a refused user leaves the config as it was.
            throw new NoPrivilegeException();
        }

        String id = WebUtils.getHTTPRequestParameter(req, "id");
        // 字符串"null"视为清空
        if ("null".equalsIgnoreCase(id)) {
            id = null;
        }
        FSConfig.getInstance().setTempFSLoginImageID(id);
        // Persists the change; without this the new value would only live in memory.
        FRContext.getCurrentEnv().writeResource(FSConfig.getInstance());
    }
}
