/*
 * Serves the command reportlet_folder by listing one level of the reportlets folder under the
 * Env's path. The request's path parameter is resolved against that folder. The reply is a JSON
 * array of tree nodes, with folders ahead of templates.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.fs.web.NoPrivilegeException;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers the folders and templates (.cpt, .frm) in the folder path (none: the top) of the
 * reportlets of the Env: [{text, path, isParent}], folders first.
 */
public class FSReportletFolderAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "reportlet_folder";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String path = WebUtils.getHTTPRequestParameter(req, "path");
        File root = new File(FRContext.getCurrentEnv().getPath(), "reportlets");
        File dir = StringUtils.isBlank(path) ? root : new File(root, path);
        // Comparing canonical paths rejects a path such as "../x" that resolves to a place whose
        // path does not begin with the reportlets folder's path.
        if (!dir.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            throw new NoPrivilegeException();
        }
        // listFiles gives null when dir does not exist or is not a folder; the loop treats that as
        // empty, so the reply is [].
        File[] files = dir.listFiles();
        JSONArray folders = new JSONArray();
        JSONArray templates = new JSONArray();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName();
            // The node path stays relative to reportlets: path "a/b" with name "x.cpt" gives
            // "a/b/x.cpt", and at the top it is the bare name.
            String filePath = StringUtils.isBlank(path) ? name : path + "/" + name;
            if (files[i].isDirectory()) {
                folders.put(new JSONObject().put("text", name).put("path", filePath).put("isParent", true));
            } else if (name.endsWith(".cpt") || name.endsWith(".frm")) {
                templates.put(new JSONObject().put("text", name).put("path", filePath).put("isParent", false));
            }
        }
        // Appending the templates after the folders puts every folder first; within each group the
        // order is whatever listFiles returned.
        for (int i = 0; i < templates.length(); i++) {
            folders.put(templates.get(i));
        }
        WebUtils.printAsJSON(res, folders);
    }
}
