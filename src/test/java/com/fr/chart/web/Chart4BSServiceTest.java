/*
 * Drives the chart web service end to end. A template holding a column chart and a pie chart is
 * saved as a reportlet entry and opened through the portal with data in the request, which yields
 * a session id. The chart op's commands are then called on that session: drawing at a new size,
 * selecting a chart, making a rotated label image and reading the install path. Releasing the
 * session must then remove its chart sources. The test environment is set up first and the
 * previous one is restored afterwards.
 */
package com.fr.chart.web;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.bi.web.services.BIDataManagerServiceTest;
import com.fr.chart.base.ChartFactory;
import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.startchart.ChartCollection;
import com.fr.startchart.ChartTemplate;
import com.fr.web.WebServer;
import com.fr.web.core.service.SessionDealWith;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Map;
import javax.imageio.ImageIO;

import static org.junit.Assert.*;

public class Chart4BSServiceTest {

    /**
     * A chart template of a column chart and a pie chart, written under reportlets, stored as a
     * reportlet entry and opened through the portal with data in the request: the page's session.
     */
    private static String chartSession(String value) throws Exception {
        // The column chart becomes __index__0 and the first pie prototype becomes __index__1.
        ChartCollection charts = new ChartCollection(ChartFactory.createColumnChart());
        charts.addChart(ChartFactory.getChartTypes(3)[0]);
        ChartTemplate template = new ChartTemplate();
        template.setChartCollection(charts);
        ChartTemplateIO.writeChartTemplate(FRContext.getCurrentEnv(), template, "sales.crt");
        ReportletEntry entry = new ReportletEntry();
        entry.setDisplayName("Sales chart");
        entry.setWebletPath("sales.crt");
        FSDAOManager.createSession().save(entry);
        String page = WebServer.get("op=fs_main&cmd=entry_report&id=2" + entry.getId()
                + "&cate=North,South&series=2019,2020&value=" + value);
        // The second chart's container is written at the default 400 by 300.
        assertTrue(page, page.contains("<div id=\"Chart____index__1\" style=\"width:400px;height:300px"));
        // Pulls the digits of the sessionID hidden field out of the page.
        return page.replaceAll("(?s).*name=\"sessionID\" value=\"(\\d+)\".*", "$1");
    }

    @Test
    public void opChartDrawsRebuildsAndSelectsTheChartsOfASession() throws Exception {
        // setUpEnv returns the environment it replaced, which the finally block restores so that
        // other tests do not see this one.
        Env old = BIDataManagerServiceTest.setUpEnv();
        try {
            // Four values fill 2 series × 2 categories exactly.
            opChart(chartSession("10,20,30,40"));
            // a value beyond series × categories is left out
            String page = WebServer.get("op=chart&cmd=writer_out_html&sessionID=" + chartSession("10,20,30,40,50") + "&chartID=__index__0");
            // Even with the extra value, the 2020 series is still built.
            assertTrue(page, page.contains("\"name\":\"2020\""));
        } finally {
            FRContext.setCurrentEnv(old);
        }
    }

    private static void opChart(String sessionID) throws Exception {
        // chartWidth and chartHeight resize only this output.
        String page = WebServer.get("op=chart&cmd=writer_out_html&sessionID=" + sessionID + "&chartID=__index__0&chartWidth=500&chartHeight=250");
        assertTrue(page, page.startsWith("<div id=\"Chart____index__0\""));
        // The new width shows up both in the container style and in a width attribute.
        assertTrue(page.contains("width:500px") && page.contains("width=\"500\""));
        assertTrue("rebuilt from cate/series/value", page.contains("\"North\"") && page.contains("\"name\":\"2020\""));
        Map stored = (Map)ChartWebSource.getChartSource(sessionID, "__index__0");
        // The stored source keeps its own width of 400 as a string, unaffected by the 500
        // requested above.
        assertEquals("400", stored.get("width"));               // the session keeps its own size
        // An unknown session gives a page saying the session timed out.
        assertTrue(WebServer.get("op=chart&cmd=writer_out_html&sessionID=none&chartID=x").contains("time out"));

        // The painter id parameter is empty, so the painter stored under the empty chart id is the
        // one selected.
        WebServer.get("op=chart&cmd=change_selected&sessionID=" + sessionID + "&chartpainter_id_web_change_selected=&selectedValue=1");
        assertEquals(1, ChartWebSource.getChartPainter(sessionID, "").getSelectedIndex());

        BufferedImage label = ImageIO.read(new ByteArrayInputStream(WebServer.send(
                "op=chart&cmd=create_label_image&sessionID=" + sessionID + "&text=North%20region&rotation=90", null)));
        assertTrue(label.getHeight() > label.getWidth());
        assertEquals(ChartGCFInstallPathAction.GCF_INSTALL_PATH, WebServer.get("op=chart&cmd=gcf_install_path&sessionID=" + sessionID));

        // Releasing the session info also drops the session's chart sources.
        SessionDealWith.getSessionIDInfor(sessionID).release();
        assertFalse(ChartWebSource.containsChartSource(sessionID, "__index__0"));
    }
}
