/*
 * Handles "printIndexPage" by returning one page of the session's print preview, chosen by the
 * zero-based "pageIndex" parameter and serialized as XML onto the response stream. Pages are
 * gathered as in the full print command, stopping at the first null page. A flag decides whether
 * the page's report settings go into the output, and a timed-out session is reported through the
 * error handler.
 */
package com.fr.web.core.service;

import com.fr.base.StringUtils;
import com.fr.report.page.PageSet;
import com.fr.report.page.PageSetChain;
import com.fr.report.page.ReportPage;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获得打印预览中指定序号的页
 *
 */
public class AppletPrintIndexPageAction implements ActionCMD{

    public AppletPrintIndexPageAction() {

    }

    public String getCMD() {
        return "printIndexPage";
    }

    /**
    * 根据http请求做出响应
    * @param req HTTP请求
    * @param res HTTP响应
    * @exception IOException 响应过程中出现异常
    */

    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
        if(sessionIDInfor == null) {
            ErrorHandlerHelper.getErrorHandler().error(req,res,"SessionID: \"" + sessionID + "\" time out.");
            
            return;
        }

        String pageIndex = WebUtils.getHTTPRequestParameter(req, "pageIndex");

        ReportSessionIDInfor reportSessionIDInfor = (ReportSessionIDInfor)sessionIDInfor;
        PageSet pageSet = reportSessionIDInfor.getPrintPreviewPageSet4Traversing();
        List pageList = getPageList(reportSessionIDInfor, pageSet);
                
        OutputStream outputStream = res.getOutputStream();
        // A missing or non-numeric pageIndex makes parseInt throw, and an index at or beyond the
        // collected page count makes get throw; neither is caught here.
        ReportPage.xmlizable((ReportPage) pageList.get(Integer.parseInt(pageIndex)), outputStream, isReadReportSetting(pageSet, req));

        outputStream.flush();
        outputStream.close();
    }

    /**
     * Settings are read unless the request carries a non-blank "noreadreportsettings" value and
     * the preview has one sheet. For a chain of two sheets they are read whatever the parameter
     * says, and a page set that is not a chain counts as one sheet.
     */
    private boolean isReadReportSetting(PageSet pageSet, HttpServletRequest req){
        String param = req.getParameter("noreadreportsettings");

        boolean isSingleSheet = true;
        if (pageSet instanceof PageSetChain){
            isSingleSheet = ((PageSetChain)pageSet).getChainInfosLength() == 1;
        }

        return !StringUtils.isNotBlank(param) || !isSingleSheet;
    }

    /**
     * 将PageSet转换成ReportPage的List
     * @param sessionIDInfor 会话对象
     * @param pageSet 待转换的PageSet。
     * @return 将PageSet转换成ReportPage的List
     */
    private List getPageList(ReportSessionIDInfor sessionIDInfor, PageSet pageSet){
        List pageList = new ArrayList();
        for(int i=0;i<pageSet.size();i++){
            ReportPage rpg = pageSet.getPage(i);
            if(rpg == null){
                break;
            }
            pageList.add(rpg);
        }
        return pageList;
    }
}
