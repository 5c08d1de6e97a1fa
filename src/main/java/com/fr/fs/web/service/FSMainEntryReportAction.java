/*
 * Opens a navigation entry for the current user and either streams its content into the response
 * or returns a text reply. actionCMD resolves the "id" request parameter to an entry type and id,
 * then passes them to dealWithEntryResourceRequest. That method checks privilege, records the
 * entry in the user's history and branches on the entry type. Analysis, BI, reportlet, form and
 * file entries are rendered or downloaded straight into the response and return "". URL entries
 * return a URL or a session key, which actionCMD writes back as plain text.
 */
package com.fr.fs.web.service;

import com.fr.base.Parameter;
import com.fr.base.StringUtils;
import com.fr.bi.design.session.BIWeblet;
import com.fr.bi.web.services.BIPaneInitAction;
import com.fr.fs.cache.EntryTypeAndID;
import com.fr.fs.cache.UserCache;
import com.fr.fs.control.EntryControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.dao.FileEntryDAO;
import com.fr.fs.schedule.dao.ScheduleLinkOutputDAO;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.fs.schedule.task.ScheduleLinkOutput;
import com.fr.fs.web.FSFormlet;
import com.fr.fs.web.FSOutputReportlet;
import com.fr.fs.web.FSReportlet;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.util.Utils;
import com.fr.web.Weblet;
import com.fr.web.WebletFactory;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.ShowWorkBookPolicy;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.ADHOCInitAnalysisPanelAction;
import com.fr.web.core.service.FormletDealWith;
import com.fr.web.core.service.WebletDealWith;
import com.fr.web.platform.entry.AnalysisEntry;
import com.fr.web.platform.entry.BIReportEntry;
import com.fr.web.platform.entry.Entry;
import com.fr.web.platform.entry.FileEntry;
import com.fr.web.platform.entry.URLEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 主界面报表打开服务
 */
public class FSMainEntryReportAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        // Command name that the dispatcher matches to route "entry_report" requests to this
        // action.
        return "entry_report";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {

        PrintWriter printWriter = WebUtils.createPrintWriter(res);

        // The raw "id" parameter carries both the entry type and the resource id, and
        // dealWithEntryInfo splits them apart.
        EntryTypeAndID entryTypeAndID = FSEntryService.dealWithEntryInfo(WebUtils.getHTTPRequestParameter(req, "id"));

        String href = dealWithEntryResourceRequest(req, res, ServiceUtils.getCurrentUserID(req), entryTypeAndID.getType(), entryTypeAndID.getId());

        // Most branches render into the response themselves and return "", so text is written only
        // for URL entries.
        if (StringUtils.isNotEmpty(href)) {
            printWriter.write(href);
        }
        printWriter.flush();
        printWriter.close();
    }


    /*
      * 处理报表请求
      */
    private String dealWithEntryResourceRequest(HttpServletRequest req, HttpServletResponse res, long userID, int type, long resourceID) throws Exception {
        // Negative ids are accepted only for the super manager, and any other negative id gets an
        // empty reply. For example, id -3 that is not the super manager id returns "" with no
        // privilege check or history entry.
        if ((userID < 0) && userID != UserControl.getInstance().getSuperManagerID()) {
            return ""; //负数id且非超级管理员时不返回内容
        }
        // The privilege check runs before the entry is loaded, so a user without rights gets
        // NoPrivilegeException even when the entry does not exist.
        if (!UserControl.getInstance().hasEntryPrivilege(userID, type, resourceID)) {
            throw new NoPrivilegeException();
        }
        Entry entry = EntryControl.getInstance().getEntry(type, resourceID);

        if (entry == null) {
            throw new Exception("The entry or node doesn't exsit!");
        }
        // History is recorded before rendering, so the entry is added even if a later branch
        // throws.
        UserCache.addToHistory(userID, new UserCache.IDText(WebUtils.getHTTPRequestParameter(req, "id"), WebUtils.getHTTPRequestParameter(req, "ftext"), entry.getShowType()));

        // Dispatch on the numeric entry type: 4 analysis, 7 BI report, 2 reportlet or form, 3 URL,
        // 1 file. Any other type falls through and returns "".
        if (entry.getEntryType() == 4) {
            AnalysisEntry analysisEntry = (AnalysisEntry) entry;
            Map request = new HashMap();
            request.put("popConfig", "null");
            // The analysis panel is opened with no preset popup configuration and with the entry's
            // table data name.
            ADHOCInitAnalysisPanelAction.initAnalysisPanel(analysisEntry.getTableDataName(), null, false, request, res);
        } else if (entry.getEntryType() == 7) {
            BIReportEntry biReportEntry = (BIReportEntry) entry;
            BIWeblet weblet = new BIWeblet(biReportEntry.getDisplayName(), biReportEntry.getPackageName());
            BIPaneInitAction.dealWithWeblet(req, res, weblet);
        } else if (entry.getEntryType() == 2) {
            ReportletEntry reportletEntry = (ReportletEntry) entry;

            //解析著参数
            Map map = new HashMap(8);
            // The entry's stored transmit parameters become the name-to-value map passed to the
            // form or reportlet; when there are none the map stays empty.
            if (reportletEntry.getTransmitParameters() != null) {
                Parameter[] fsParas = reportletEntry.getTransmitParameters().toArray();
                if (fsParas != null) {
                    for (int i = 0; i < fsParas.length; ++i) {
                        map.put(fsParas[i].getName(), fsParas[i].getValue());
                    }
                }
            }
            // Forms ignore the view, write and page policies and are handled only with the
            // parameter map.
            if (reportletEntry.isForm()) {
                FormletDealWith.dealWithFormlet(req, res, new FSFormlet(reportletEntry.getWebletPath(), map));
                return "";
            } else {
                ShowWorkBookPolicy policy;
                // Page view wins over write mode when both flags are set, because isReportletPage
                // is tested first.
                if (reportletEntry.isReportletPage()) {//分页展示
                    policy = new ShowWorkBookPolicy.Policy4View();
                } else if (reportletEntry.isReportletWrite()) {//填报展示
                    policy = new ShowWorkBookPolicy.Policy4Write();
                } else {//按__bypagesize__参数决定
                    Object bypagesize_obj = map.get("__bypagesize__");
                    // Only the exact string "false" selects page mode without Policy4PageNoPBP. A
                    // missing __bypagesize__ or a value such as "FALSE" or "true" gives
                    // Policy4Page.
                    if (bypagesize_obj != null && "false".equals(bypagesize_obj.toString())) {
                        policy = new ShowWorkBookPolicy.Policy4PageNoPBP();
                    } else {
                        policy = new ShowWorkBookPolicy.Policy4Page();
                    }
                }
                Weblet weblet = WebletFactory.createEmbeddedWeblet(reportletEntry.getWebletPath());
                // An embedded weblet registered for the path takes precedence, and the FSReportlet
                // with the chosen policy and parameters is built only when createEmbeddedWeblet
                // returns null.
                WebletDealWith.dealWithWeblet(req, res, weblet != null ? weblet : new FSReportlet(reportletEntry.getWebletPath(), reportletEntry.getDisplayName(), map, policy), false);
            }
        } else if (entry.getEntryType() == 3) {
            URLEntry urlEntry = (URLEntry) entry;
            String url = urlEntry.getUrl();
            // Without an "isTree" parameter, the stored URL is returned unchanged.
            if(StringUtils.isEmpty(WebUtils.getHTTPRequestParameter(req, "isTree"))){
                return url;
            }
            // For tree requests whose URL has embedded parameters, the URL is stored in the
            // session under a key built from the current time with spaces removed. That key is
            // returned in place of the URL.
            if(StringUtils.isNotEmpty(url) && Utils.isEmbeddedParameter(url)){
                String fr_check_url = Calendar.getInstance().getTime().toString().replaceAll(" ","");
                req.getSession().setAttribute(fr_check_url, url);
                return fr_check_url;
            }
            return url;
        } else if (entry.getEntryType() == 1) {
            FileEntry fileEntry = (FileEntry) entry;
            if (!StringUtils.isBlank(fileEntry.getPath())) {
                // The file extension decides handling: ".cpt" is shown as an output reportlet,
                // ".cpr" is resolved through schedule links, and any other extension is
                // downloaded.
                if(fileEntry.getPath().endsWith(".cpt")){
                    WebletDealWith.dealWithWeblet(req, res, new FSOutputReportlet(fileEntry.getPath(), fileEntry.getDisplayName()), false);
                }else if(fileEntry.getPath().endsWith(".cpr")){
                    ScheduleLinkOutputDAO dao = ScheduleLinkOutputDAO.getInstance();
                    // The schedule link for this file entry gives an output id, and every link
                    // sharing that output id is then loaded.
                    ScheduleLinkOutput entity = dao.findByFileEntryId(fileEntry.getId());
                    List<ScheduleLinkOutput> value = null;
                    if(entity != null){
                        value = dao.findByOutputId(entity.getOutputId());
                    }
                    // value is assigned only when entity is non-null, so entity can be
                    // dereferenced here.
                    if(value != null){
                        Iterator<ScheduleLinkOutput> iter = value.iterator();
                        // The highest file entry id among the linked outputs is picked, starting
                        // from this entry's own id. For example, with own id 12 and links 15 and
                        // 14, the result is 15.
                        long targetId = entity.getFileEntryId();
                        while(iter.hasNext()){
                        	ScheduleLinkOutput item = iter.next();
                            targetId = Math.max(targetId, item.getFileEntryId());
                        }
                        FileEntry targetEntry = FileEntryDAO.getInstance().findByID(targetId);
                        // If the chosen id has no stored entry, the originally requested file
                        // entry is shown.
                        if(targetEntry != null){
                            fileEntry = targetEntry;
                        }
                    }

                    WebletDealWith.dealWithWeblet(req, res, new FSOutputReportlet(fileEntry.getPath(), fileEntry.getDisplayName()), false);
                }else{
                    dealWithFSDownload(res, fileEntry.getPath(), fileEntry.getDisplayName());
                }
            }
        }
        // An empty return tells actionCMD not to write any text.
        return "";
    }


    /*
      * 下载
      */
    private void dealWithFSDownload(HttpServletResponse res, String path, String displayName) throws Exception {
        // The output stream is obtained before reset, and reset then clears any headers already
        // set on the response.
        OutputStream os = res.getOutputStream();
        byte[] buffer = new byte[500];
        File file = new File(path);
        res.reset();

        // A null display name falls back to the download name "file".
        String downloadName = displayName == null ? "file" : displayName;
        res.setHeader("Content-Disposition", new StringBuffer().append("attachment;filename=\"").append(downloadName).append("\"").toString());
        res.setContentType("application/x-download");
        // Content-Length comes from the file size on disk. If the file is missing, the length is 0
        // and the following FileInputStream throws FileNotFoundException.
        res.setHeader("Content-Length", String.valueOf(file.length()));
        FileInputStream fis = new FileInputStream(file);
        int i = 0;
        // The file is copied in chunks of up to 500 bytes until read returns -1.
        while ((i = fis.read(buffer)) != -1) {
            os.write(buffer, 0, i);
        }
        fis.close();
        os.flush();
        if (os != null) {
            os.close();
        }
    }

}
