/*
 * Opens the BI designer pane. actionCMD builds a BIWeblet from the viewname and packageName
 * request parameters and hands it to dealWithWeblet, whose public static overloads other callers
 * can also use with any weblet. dealWithWeblet logs the current role if the HTTP session carries
 * one and serves the embedded license form when registration must be prompted. Otherwise it
 * creates a report session ID and stops if none was registered. dealWithPaneHtml then binds the
 * session's data package and renders the pane HTML template with the session's parameters.
 */
package com.fr.bi.web.services;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import org.json.JSONObject;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.bi.design.session.BIDesignSessionIDInfo;
import com.fr.bi.design.session.BIWeblet;
import com.fr.web.Weblet;
import com.fr.web.WebletFactory;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.FormletDealWith;
import com.fr.web.core.service.SessionDealWith;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 初始化界面
 *
 */
public class BIPaneInitAction extends ActionNoSessionCMD{

    /**
     * 返回命令
     * @return 命令
     */
    @Override
    public String getCMD() {
        return "bi_init_pane";
    }

    /**
     * action
     * @param req 请求
     * @param res 返回
     * @throws Exception 异常
     */
    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String viewName = WebUtils.getHTTPRequestParameter(req, "viewname");
        String packageName = WebUtils.getHTTPRequestParameter(req, "packageName");
        
        BIWeblet weblet = new BIWeblet(viewName, packageName);
        
        dealWithWeblet(req, res, weblet);
    }
    
    /**
     * Convenience overload that passes no popup configuration, so the template receives the text
     * null for popConfig.
     */
    public static void dealWithWeblet(HttpServletRequest req, HttpServletResponse res, Weblet weblet) throws Exception{
        dealWithWeblet(req, res, weblet, null);
    }
    
    public static void dealWithWeblet(HttpServletRequest req, HttpServletResponse res, Weblet weblet, JSONObject config) throws Exception {
		// getSession(false) avoids creating an HTTP session just to read the role, which here is
		// only logged and never checked.
		HttpSession session = req.getSession(false);
		if (session != null) {
			Object it = session.getAttribute("fr_authority");
			if (it != null) {
				FRContext.getLogger().info(new StringBuffer().append(Inter.getLocText("INFO-Current_Role")).append(":").append(it).toString());
			}
		}
		
		// 检查是否注册
		if (SessionDealWith.generateSessionID_isPromptRegisted(req)) {
			// When registration must be prompted, the license form replaces the pane and no
			// session ID is generated.
			FormletDealWith.dealWithFormlet(req, res, WebletFactory.createEmbeddedWeblet("/com/fr/web/tpl/lic.frm"));
			return;
		}
		
		// 生成SessionID
		String sessionID = SessionDealWith.generateSessionID(req, res, weblet);

		// 检查SessionID
		if (sessionID == null || !SessionDealWith.hasSessionID(sessionID)) {
			// A missing or unregistered ID ends the request without this method writing anything.
			return;
		}
		
		// 设计器返回的html
		dealWithPaneHtml(req, res, sessionID, config);
	}

    private static void dealWithPaneHtml(HttpServletRequest req, HttpServletResponse res, String sessionID, JSONObject popConfig) throws Exception {
        BIDesignSessionIDInfo sessionIDInfor = (BIDesignSessionIDInfo) SessionDealWith.getSessionIDInfor(sessionID);
        if (sessionIDInfor == null) {
            return;
        }

        String packageName = sessionIDInfor.getBIWeblet().getPackageName();
        // The data package is looked up by the package name stored on the session's weblet, so the
        // weblet passed in decides which data source the pane uses.
        sessionIDInfor.setBaseBITableDataPackage(BIDataSourceManager.getInstance().getBITableDataPackage(packageName));
        
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.putAll(WebUtils.parameters4SessionIDInfor(req));
        parameters.put("viewname", sessionIDInfor.getWebTitle());
        parameters.put("packageName", packageName); 
        
        if(popConfig != null){
        	parameters.put("popConfig", popConfig);
        }else{
        	// A missing config is passed as the string null, so the popConfig placeholder is
        	// always filled.
        	parameters.put("popConfig", "null");        	
        }
        parameters.put("sessionID", sessionID); 
        
        String bi_pane_temp = "/com/fr/bi/web/html/bi_pane.html";
        // Any non-null value of __isdebug__ selects the debug template.
        if(WebUtils.getHTTPRequestParameter(req, "__isdebug__") != null){
        	bi_pane_temp = "/com/fr/bi/web/html/bi_pane_debug.html";
        }
	    WebUtils.writeOutTemplate(bi_pane_temp, res, parameters);
    }
}
