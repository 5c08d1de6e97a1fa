/*
 * Opens a self-service report, chosen by ID, for the current user. The super manager's reports
 * come from a separate store, while other users get a report from the DAO only if they own it. The
 * stored path is checked on disk, and a same-named ".ads" file in the user's folder is used as a
 * fallback. ".cpr" reports go to the weblet handler, and ".ads" ones are read as design settings
 * and open the analysis panel.
 */
package com.fr.fs.web.service;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import org.json.JSONObject;
import com.fr.base.xml.BaseXMLUtils;
import com.fr.fs.FSConfig;
import com.fr.fs.adhoc.ADHOCDesignSetting;
import com.fr.fs.adhoc.ADHOCReportNode;
import com.fr.fs.adhoc.output.ADHOCFileRepository;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.systemmanager.SystemManagerFavoriteAndADHOC;
import com.fr.fs.web.FSOutputReportlet;
import com.fr.util.Utils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.ADHOCInitAnalysisPanelAction;
import com.fr.web.core.service.WebletDealWith;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 双击查看自助报表。
 */
public class FSMainADHOCReportAction extends ActionNoSessionCMD {

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        // "id" must be a decimal number, because Long.parseLong throws on a missing or non-numeric
        // value.
        String id = WebUtils.getHTTPRequestParameter(req, "id");
        long currentUserId = ServiceUtils.getCurrentUserID(req);
        ADHOCReportNode adhocReportNode = null;
        // 超级管理员的自助报表单独存放
        if (currentUserId == UserControl.getInstance().getSuperManagerID()) {
            adhocReportNode = SystemManagerFavoriteAndADHOC.getInstance().findSysADHOCReportNodeById(Long.parseLong(id));
        } else {
            adhocReportNode = FSConfig.getInstance().getControl().getADHOCReportDAO().findByID(Long.parseLong(id));
            // 普通用户只能查看自己的自助报表
            if (adhocReportNode != null && adhocReportNode.getUserId() != currentUserId) {
                adhocReportNode = null;
            }
        }
        dealWithEntryResourceRequest(req, res, currentUserId, adhocReportNode);
    }


    private void dealWithEntryResourceRequest(HttpServletRequest req, HttpServletResponse res, long currentUserId, ADHOCReportNode adhocReportNode) throws Exception {
        // A negative ID that is not the super manager's returns silently with no output.
        if (currentUserId < 0 && currentUserId != UserControl.getInstance().getSuperManagerID()) {
            return;
        }

        if (adhocReportNode == null) {
            throw new Exception("can't find the report! might be delete or move!");
        }

        File file = new File(
                WebUtils.decodeText(adhocReportNode.getPath()));
        // 原路径不存在时到用户的自助目录下查找同名文件
        if (!file.exists()) {
            // Strips the last extension, so "sales.cpr" becomes "sales" and is looked up as
            // "sales.ads". A name with no dot makes lastIndexOf return -1 and substring throw.
            String fileName = file.getName().substring(0, file.getName().lastIndexOf("."));
            file = getFileWithRelativePath(String.valueOf(currentUserId), ".ads", fileName);
            if (!file.exists()) {
                throw new Exception("can't find file:" + adhocReportNode.getPath() + "! might be delete or move!");
            }
        }

        // The branch is chosen from the stored path's extension, not from the file found; a path
        // ending in neither ".cpr" nor ".ads" writes nothing.
        if (adhocReportNode.getPath().endsWith(".cpr")) {
            WebletDealWith.dealWithWeblet(req, res, new FSOutputReportlet(adhocReportNode.getPath(), adhocReportNode.getReportName()), false);
        } else if (adhocReportNode.getPath().endsWith(".ads")) {
            String path = adhocReportNode.getPath();
            // 不在当前环境目录下时使用实际找到的文件路径
            if (!path.startsWith(FRContext.getCurrentEnv().getPath())) {
                path = file.getAbsolutePath();
            }
            ADHOCDesignSetting adhocDesignSetting = (ADHOCDesignSetting)BaseXMLUtils.readXMLFile(BaseUtils.readResource(path), new ADHOCDesignSetting());

            Map<String, Object> reportSetting = new HashMap<String, Object>();
            JSONObject jo = adhocDesignSetting.getReportSetting();
            reportSetting.put("popConfig", jo);

            // "viewname" in the report setting names the template for the analysis panel, and
            // getString throws if that key is missing.
            String cptPath = jo.getString("viewname");
            ADHOCInitAnalysisPanelAction.initAnalysisPanel(cptPath, "", false, reportSetting, res);
        }
    }


    private static File getFileWithRelativePath(String userId, String suffix, String baseName) {
        // Creates the user's self-service folder if it is missing; the returned file itself may
        // still not exist.
        File baseDir = ADHOCFileRepository.getInstance().getADHOCDirFile(userId);
        if (!baseDir.exists()) {
            Utils.mkdirs(baseDir);
        }
        return new File(baseDir, baseName + suffix);
    }

    public String getCMD() {
        return "adhoc_report";
    }
}
