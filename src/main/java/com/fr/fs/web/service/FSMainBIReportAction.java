/*
 * Handles bi_report. It reads the report id, finds its BIReportNode, loads the saved design XML
 * from the node owner's BI folder and hands the report setting to the BI pane. The super manager's
 * nodes come from SystemManagerFavoriteAndADHOC; everyone else's come from the BI report DAO.
 */
package com.fr.fs.web.service;

import com.fr.base.BaseUtils;
import com.fr.base.xml.BaseXMLUtils;
import com.fr.bi.design.session.BIWeblet;
import com.fr.bi.fs.BIDesignSetting;
import com.fr.bi.fs.BIReportNode;
import com.fr.bi.fs.output.BIFileRepository;
import com.fr.bi.web.services.BIPaneInitAction;
import com.fr.fs.FSConfig;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.systemmanager.SystemManagerFavoriteAndADHOC;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;
import org.json.JSONObject;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Opens a saved BI report of the current user (the system manager's are kept apart) in the
 * analysis designer, its configuration given to the pane.
 */
public class FSMainBIReportAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "bi_report";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // A missing or non-numeric id throws NumberFormatException from parseLong.
        long id = Long.parseLong(WebUtils.getHTTPRequestParameter(req, "id"));
        long userId = ServiceUtils.getCurrentUserID(req);
        // A negative user id ends the request with nothing written, unless it equals the super
        // manager's id, which then takes the first branch below.
        if (userId < 0 && userId != UserControl.getInstance().getSuperManagerID()) {
            return;
        }
        BIReportNode node = userId == UserControl.getInstance().getSuperManagerID()
                ? SystemManagerFavoriteAndADHOC.getInstance().findSysBIReportNodeById(id)
                : FSConfig.getInstance().getControl().getBIReportDAO().findByID(id);
        if (node == null) {
            throw new Exception("can't find the report! might be delete or move!");
        }
        // The folder is chosen by the node's owner id, not the caller's, and the node's path is
        // resolved inside it.
        File file = new File(BIFileRepository.getInstance().getBIDirFile(String.valueOf(node.getUserId())), node.getPath());
        // The file's XML is read into a new BIDesignSetting, whose report setting is the JSON used
        // next.
        BIDesignSetting setting = (BIDesignSetting) BaseXMLUtils.readXMLFile(BaseUtils.readResource(file.getPath()), new BIDesignSetting());
        JSONObject config = setting.getReportSetting();
        // viewname and packageName are read with optString, which gives an empty string when a key
        // is absent.
        BIPaneInitAction.dealWithWeblet(req, res, new BIWeblet(config.optString("viewname"), config.optString("packageName")), config);
    }
}
