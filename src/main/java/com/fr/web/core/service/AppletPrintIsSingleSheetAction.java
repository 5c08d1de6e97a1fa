/*
 * Answers "is_singleSheet" with "true" or "false". The print preview counts as one sheet unless it
 * is a page-set chain whose chain-info count differs from one.
 */
package com.fr.web.core.service;

import com.fr.report.page.PageSet;
import com.fr.report.page.PageSetChain;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 返回打印预览是否只有一个sheet
 */
public class AppletPrintIsSingleSheetAction implements ActionCMD{
    /**
     * 响应客户端请求。
     * @param req  HTTP请求
     * @param res  HTTP响应
     * @param sessionID  客户端当前的sessionID
     * @exception IOException 输入输出异常
     */
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        ReportSessionIDInfor sessionIDInfor = (ReportSessionIDInfor)SessionDealWith.getSessionIDInfor(sessionID);
        if(sessionIDInfor == null) {
            // Unlike the other print commands, a timed-out session gets no error report, only an
            // empty response.
            return;
        }

        PageSet pageSet = sessionIDInfor.getPrintPreviewPageSet4Traversing();
        boolean isSingleSheet = true;

        if (pageSet instanceof PageSetChain){
            // For example, a chain with three infos yields false and a chain with one info yields
            // true.
            isSingleSheet = ((PageSetChain)pageSet).getChainInfosLength() == 1;
        }
        
        PrintWriter writer = WebUtils.createPrintWriter(res);
        writer.write(isSingleSheet + "");
        writer.flush();
        writer.close();
    }

    /**
     * 得到指令对应的关键字。
     * @return 指令关键字
     */
    public String getCMD() {
        return "is_singleSheet";
    }
}
