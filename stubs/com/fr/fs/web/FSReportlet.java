package com.fr.fs.web;

import com.fr.base.CodeUtils;
import com.fr.base.FRContext;
import com.fr.base.core.html.Tag;
import com.fr.report.CalculatableReport;
import com.fr.report.ResultECReport;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.book.WriteWorkBook;
import com.fr.report.io.TemplateWorkBookIO;
import com.fr.report.io.TextExporter;
import com.fr.web.ReportRepositoryDeal;
import com.fr.web.Weblet;
import com.fr.web.core.HTMLWriter;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.ShowWorkBookPolicy;
import com.fr.web.core.WebElementReportCase;
import com.fr.web.core.WebUtils;
import com.fr.web.core.chwriter.EditCellWriter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the reportlet viewer of the portal's entries: the session is the template at path
 * (under "reportlets") executed by the policy with the request's and the entry's parameters; its
 * page shows the title, the session id and the shown book as text (TextExporter), or a book for
 * writing as tables whose cells EditCellWriter writes.
 */
public class FSReportlet implements Weblet {
    protected String path;
    protected String displayName;
    private Map parameters;
    private ShowWorkBookPolicy policy;
    private ReportSessionIDInfor infor;

    public FSReportlet(String path, String displayName, Map parameters, ShowWorkBookPolicy policy) {
        this.path = path;
        this.displayName = displayName;
        this.parameters = parameters;
        this.policy = policy;
    }

    public SessionIDInfor createSessionIDInfor(HttpServletRequest req, String remoteAddress, Map parameterMap) throws Exception {
        Map map = new HashMap(parameterMap);
        if (parameters != null) {
            map.putAll(parameters);
        }
        infor = createSessionIDInfor(remoteAddress, map);
        return infor;
    }

    protected ReportSessionIDInfor createSessionIDInfor(String remoteAddress, Map parameterMap) throws Exception {
        return new ReportSessionIDInfor(remoteAddress, path, parameterMap,
                TemplateWorkBookIO.readTemplateWorkBook(FRContext.getCurrentEnv(), path), policy);
    }

    public void dealWeblet(HttpServletRequest req, HttpServletResponse res) throws Exception {
        ResultWorkBook book = infor.getWorkBook2Show();
        String content;
        if (book instanceof WriteWorkBook) {
            ReportRepositoryDeal repo = new ReportRepositoryDeal(req, infor, 96);
            Tag sheets = new Tag("div");
            for (int i = 0; i < book.getReportCount(); i++) {
                ResultECReport sheet = (ResultECReport) book.getResultReport(i);
                sheets.sub(new HTMLWriter().writeReportToHtml(new WebElementReportCase(sheet, repo), i,
                        new EditCellWriter(repo, i, (CalculatableReport) sheet), repo));
            }
            content = sheets.toHtml();
        } else {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            new TextExporter().export(text, book);
            content = "<pre>" + CodeUtils.htmlEncode(text.toString("UTF-8")) + "</pre>";
        }
        String title = CodeUtils.htmlEncode(displayName);
        WebUtils.printAsString(res, "<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><input type=\"hidden\" name=\"sessionID\" value=\"" + infor.getSessionID() + "\">"
                + content + "</body></html>");
    }
}
