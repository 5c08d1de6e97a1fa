/*
 * Answers the "getLoginImageID" command with a JSON object that holds the saved login page image
 * ID under "id" and the temporary one under "tempId". Both values are read from the shared
 * FSConfig singleton. No session is needed, and the response writer is written, flushed and
 * closed.
 */
package com.fr.fs.web.service;

import org.json.JSONObject;
import com.fr.fs.FSConfig;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获取登录页面的imageID和临时imageID
 */
public class FSLoadGetLoginImageIDAction extends ActionNoSessionCMD{

    public String getCMD() {
        return "getLoginImageID";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        PrintWriter writer = WebUtils.createPrintWriter(res);
        JSONObject result = new JSONObject();
        result.put("id", FSConfig.getInstance().getFSLoginImageID());
        result.put("tempId", FSConfig.getInstance().getTempFSLoginImageID());
        writer.write(result.toString());
        writer.flush();
        writer.close();
    }
}
