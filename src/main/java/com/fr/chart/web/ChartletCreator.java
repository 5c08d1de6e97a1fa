/*
 * Turns .crt paths into weblets and returns null for any other path. Each weblet keeps the session
 * it creates in a field. So createSessionIDInfor must run on the same weblet before dealWeblet,
 * and the session must have its id before dealWeblet reads the chart maps from ChartWebSource
 * under it.
 */
package com.fr.chart.web;

import com.fr.base.CodeUtils;
import com.fr.base.FRContext;
import com.fr.base.core.html.Tag;
import com.fr.web.Weblet;
import com.fr.web.WebletCreator;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Makes the weblets of chart templates (.crt, under "reportlets"): the session is the template
 * with the request's parameters, and the page names the session id and holds a div for each of its
 * charts, which writer_out_html fills.
 */
public class ChartletCreator implements WebletCreator {
    /**
     * One shared creator, built once and returned by getInstance.
     */
    private static ChartletCreator instance = new ChartletCreator();

    public static ChartletCreator getInstance() {
        return instance;
    }

    public Weblet createEmbeddedWeblet(final String path) {
        if (path == null || !path.endsWith(".crt")) {
            return null;
        }
        return new Weblet() {
            // Set only by createSessionIDInfor; until then it is null and dealWeblet would fail on
            // it.
            private ChartTemplateSessionIDInfor infor;

            public SessionIDInfor createSessionIDInfor(HttpServletRequest req, String remoteAddress, Map parameterMap) throws Exception {
                infor = new ChartTemplateSessionIDInfor(remoteAddress,
                        ChartTemplateIO.readChartTemplate(FRContext.getCurrentEnv(), path), parameterMap);
                return infor;
            }

            public void dealWeblet(HttpServletRequest req, HttpServletResponse res) throws Exception {
                // The path is HTML-encoded for the title, but the session id is written into the
                // hidden input as it is.
                StringBuffer page = new StringBuffer("<html><head><title>").append(CodeUtils.htmlEncode(path))
                        .append("</title></head><body><input type=\"hidden\" name=\"sessionID\" value=\"")
                        .append(infor.getSessionID()).append("\">");
                // Writes one div per chart in the template's collection. Each is sized in pixels
                // from the width and height entries of that chart's map, and has the id
                // Chart____index__ followed by the chart's position (0, 1, ...).
                for (int i = 0; i < infor.getChartWorkBook().getChartCollection().getChartCount(); i++) {
                    Map glyph = (Map)ChartWebSource.getChartSource(infor.getSessionID(), "__index__" + i);
                    page.append(new Tag("div").attr("id", "Chart____index__" + i)
                            .css("width", glyph.get("width") + "px").css("height", glyph.get("height") + "px"));
                }
                WebUtils.printAsString(res, page.append("</body></html>").toString());
            }
        };
    }
}
