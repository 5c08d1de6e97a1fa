/*
 * Checks the applet print service over HTTP for a session made in the same process. reportSession
 * builds a result workbook of one row and seven columns and registers it through SessionDealWith,
 * using a proxy request and an inline Weblet. It returns the session id, which the test passes to
 * the embedded server in print, page, sheet and print-over commands. The session created
 * in-process is then looked up by the server's requests.
 */
package com.fr.web.core.service;

import com.fr.base.Margin;
import com.fr.base.unit.MM;
import com.fr.report.PageRWorkSheet;
import com.fr.report.ReportSettings;
import com.fr.report.book.PageRWorkBook;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.page.PaperSetting;
import com.fr.web.WebServer;
import com.fr.web.Weblet;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionIDInfor;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AppletPrintServiceTest {

    /**
     * A session over a result workbook of one row of seven 30 mm columns, on 100 mm paper: three pages.
     */
    static String reportSession() throws Exception {
        PageRWorkSheet sheet = new PageRWorkSheet();
        ReportSettings settings = new ReportSettings();
        // The paper is 100 by 100 mm with no margins. Seven 30 mm columns make 210 mm, and three
        // columns (90 mm) fit on a page, so the pages hold columns 0-2, 3-5 and 6.
        settings.setPaperSetting(new PaperSetting(new MM(100), new MM(100), new Margin(new MM(0), new MM(0), new MM(0), new MM(0))));
        sheet.setReportSettings(settings);
        sheet.setRowHeight(0, new MM(10));
        for (int c = 0; c < 7; c++) {
            sheet.setColumnWidth(c, new MM(30));
            sheet.addCellElement(new DefaultPageCellElement(c, 0, 1, 1, "c" + c));
        }
        final ResultWorkBook book = new PageRWorkBook(sheet);
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(AppletPrintServiceTest.class.getClassLoader(),
                new Class[]{HttpServletRequest.class}, (proxy, method, args) ->
                        "getRemoteAddr".equals(method.getName()) ? "127.0.0.1" : Collections.enumeration(Collections.emptyList()));
        // The Weblet wraps the shared book in a session info for demo.cpt with the request's
        // parameters; dealWeblet does nothing.
        return SessionDealWith.generateSessionID(req, null, new Weblet() {
            public SessionIDInfor createSessionIDInfor(HttpServletRequest req, String remoteAddress, Map parameterMap) {
                return new ReportSessionIDInfor(remoteAddress, "demo.cpt", parameterMap, book);
            }

            public void dealWeblet(HttpServletRequest req, HttpServletResponse res) {
            }
        });
    }

    @Test
    public void printsThePagesOfAReportSession() throws Exception {
        String id = reportSession();
        String print = WebServer.get("op=fr_applet&cmd=print&sessionID=" + id);
        // Three pages split on "<Page>" give four pieces, the first being the text before the
        // first page.
        assertEquals(4, print.split("<Page>").length);
        assertTrue(print.contains("<PaperSetting"));

        // pageIndex is zero-based, so 2 is the last page, which holds only c6.
        String page = WebServer.get("op=fr_applet&cmd=printIndexPage&pageIndex=2&sessionID=" + id);
        assertTrue(page.contains("c6") && !page.contains("c5"));
        assertTrue(page.contains("<ReportSettings"));
        // noreadreportsettings=true leaves the report settings out of the page.
        assertFalse(WebServer.get("op=fr_applet&cmd=printIndexPage&pageIndex=0&noreadreportsettings=true&sessionID=" + id).contains("<ReportSettings"));
        assertEquals("true", WebServer.get("op=fr_applet&cmd=is_singleSheet&sessionID=" + id));

        // The print-over flag reads false until set_print_over is called.
        assertEquals("false", WebServer.get("op=fr_applet&cmd=is_print_over&sessionID=" + id));
        WebServer.get("op=fr_applet&cmd=set_print_over&sessionID=" + id);
        assertEquals("true", WebServer.get("op=fr_applet&cmd=is_print_over&sessionID=" + id));
        JSONObject setting = new JSONObject(WebServer.get("op=fr_applet&cmd=get_print_setting&sessionID=" + id));
        // The offsets are expected to add up to 0.
        assertEquals(0, setting.getDouble("offsetX") + setting.getDouble("offsetY"), 0);
        // An unknown session id gives a time-out text rather than pages.
        assertEquals("SessionID: \"none\" time out.", WebServer.get("op=fr_applet&cmd=print&sessionID=none"));
    }
}
