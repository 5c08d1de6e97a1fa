/*
 * Handles the session-bound "print" command for applet printing. It looks up the report session,
 * stores the printer offset on it, and collects the print-preview pages. It then streams one
 * paper-setting entry per page as XML in a binary response and records the print in the log. If
 * the session has timed out, an error is reported through the shared error handler and nothing
 * else happens.
 */
package com.fr.web.core.service;

import com.fr.log.DeclareRecordType;
import com.fr.log.LogUtils;
import com.fr.report.page.PageSet;
import com.fr.report.page.ReportPage;
import com.fr.report.page.SinglePagePrintable;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.ReportSessionIDInfor;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Applet打印：输出各页的纸张设置
 */

public class AppletPrintAction implements ActionCMD {

    public AppletPrintAction() {}

    public String getCMD() {
        return "print";
    }

    /**
     * 根据http请求做出响应
     * @param req HTTP请求
     * @param res HTTP响应
     * @param sessionID 得到客户端当前的sessionID
     * @throws IOException 响应过程中出现IO异常
     */
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
        ReportSessionIDInfor sessionIDInfor = (ReportSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionID);

        if (sessionIDInfor == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "SessionID: \"" + sessionID + "\" time out.");
            return;
        }

        res.setContentType("application/octet-stream");   // 设置响应类型

        // The offset is looked up for this session and stored on it before any page output is
        // produced.
        sessionIDInfor.setOffset(new SetPrinterOffsetService().getOffsetBySessionIDInfor(sessionIDInfor));

        PageSet pageSet = sessionIDInfor.getPrintPreviewPageSet4Traversing();
        List pageList = getPageList(sessionIDInfor, pageSet);

        OutputStream outputStream = res.getOutputStream();

        // Only each page's paper setting is sent, not its content; for three pages the array has
        // three entries in page order.
        SinglePagePrintable printable[] = new SinglePagePrintable[pageList.size()];
        for (int i = 0; i < printable.length; i++) {
            ReportPage page = (ReportPage) pageList.get(i);
            printable[i] = new SinglePagePrintable(page.getReportSettings().getPaperSetting());
        }

        SinglePagePrintable.xmlizable(printable, outputStream);

        outputStream.flush();
        outputStream.close();

        // The record is written only after the stream is closed, so an exception while writing
        // skips it.
        LogUtils.recordPrintInfo(sessionIDInfor.getBookPath(),
                sessionIDInfor.getParameterMap4Execute4Consisent(),
                DeclareRecordType.PRINT_TYPE_APPLET, sessionIDInfor);
    }

    /**
     * 将PageSet转换成ReportPage的List
     * @param sessionIDInfor 会话对象
     * @param pageSet 待转换的PageSet。
     * @return 将PageSet转换成ReportPage的List
     */
    private List getPageList(ReportSessionIDInfor sessionIDInfor, PageSet pageSet) {
        List pageList = new ArrayList();
        for (int i = 0; i < pageSet.size(); i++) {
            ReportPage rpg = pageSet.getPage(i);
            // Collection stops at the first null page, dropping everything after it; for a set of
            // size 5 whose third page is null, the list holds pages 0 and 1.
            if (rpg == null) {
                break;
            }
            pageList.add(rpg);
        }
        return pageList;
    }
}
