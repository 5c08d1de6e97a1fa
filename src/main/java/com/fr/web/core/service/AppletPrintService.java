/*
 * Groups the applet printing commands under the "fr_applet" op. Each request goes to the
 * dispatcher together with the session ID, and the dispatcher selects the matching command from
 * the fixed action list.
 */
package com.fr.web.core.service;

import com.fr.web.core.ActionCMD;
import com.fr.web.core.Service;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AppletPrintService implements Service {

    /**
     * The array is static, so all requests and all service instances share one instance of each
     * command.
     */
    private static ActionCMD[] actions = new ActionCMD[]{
    	new AppletPrintIndexPageAction(),
        new AppletPrintAction(),
        new AppletIsPrintOver(),
        new AppletPrintGetSettingAction(),
        new AppletPrintOverSetAction(),
        new AppletPrintIsSingleSheetAction(),
    };
    
    public AppletPrintService(){}
    
    public String actionOP() {
        return "fr_applet";
    }

    /**
     * 响应Web请求。
     * @param req HTTP请求
     * @param res HTTP响应
     * @param op  客户端请求的指令
     * @param sessionID 客户端当前的sessionID
     */
    public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception {
        // 普通WEB请求处理。
        WebActionsDispatcher.dealForActionCMD(req, res, sessionID, actions);
    }



}
