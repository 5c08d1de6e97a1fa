package com.fr.chart.web;

import com.fr.chart.base.ChartFactory;
import com.fr.startchart.ChartCollection;
import com.fr.startchart.ChartTemplate;
import com.fr.web.WebServer;
import com.fr.web.Weblet;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.service.SessionDealWith;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static org.junit.Assert.*;

public class Chart4BSServiceTest {

    /**
     * A chart template session of a column chart and a pie chart, with data in its parameters.
     */
    private static String chartSession() throws Exception {
        ChartCollection charts = new ChartCollection(ChartFactory.createColumnChart());
        charts.addChart(ChartFactory.getChartTypes(3)[0]);
        final ChartTemplate template = new ChartTemplate();
        template.setChartCollection(charts);
        final Map params = new HashMap();
        params.put("cate", "North,South");
        params.put("series", "2019,2020");
        params.put("value", "10,20,30,40");
        HttpServletRequest req = (HttpServletRequest)Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class[]{HttpServletRequest.class}, (proxy, method, args) ->
                        method.getName().equals("getParameterNames") ? Collections.enumeration(Collections.EMPTY_LIST) : null);
        return SessionDealWith.generateSessionID(req, null, new Weblet() {
            public SessionIDInfor createSessionIDInfor(HttpServletRequest r, String remoteAddress, Map parameterMap) {
                return new ChartTemplateSessionIDInfor(remoteAddress, template, params);
            }

            public void dealWeblet(HttpServletRequest r, HttpServletResponse res) {
            }
        });
    }

    @Test
    public void opChartDrawsRebuildsAndSelectsTheChartsOfASession() throws Exception {
        String sessionID = chartSession();
        String page = WebServer.get("op=chart&cmd=writer_out_html&sessionID=" + sessionID + "&chartID=__index__0&chartWidth=500&chartHeight=250");
        assertTrue(page, page.startsWith("<div id=\"Chart____index__0\""));
        assertTrue(page.contains("width:500px") && page.contains("width=\"500\""));
        assertTrue("rebuilt from cate/series/value", page.contains("\"North\"") && page.contains("\"name\":\"2020\""));
        Map stored = (Map)ChartWebSource.getChartSource(sessionID, "__index__0");
        assertEquals("400", stored.get("width"));               // the session keeps its own size
        assertTrue(WebServer.get("op=chart&cmd=writer_out_html&sessionID=none&chartID=x").contains("time out"));

        WebServer.get("op=chart&cmd=change_selected&sessionID=" + sessionID + "&chartpainter_id_web_change_selected=&selectedValue=1");
        assertEquals(1, ChartWebSource.getChartPainter(sessionID, "").getSelectedIndex());

        BufferedImage label = ImageIO.read(new ByteArrayInputStream(WebServer.send(
                "op=chart&cmd=create_label_image&sessionID=" + sessionID + "&text=North%20region&rotation=90", null)));
        assertTrue(label.getHeight() > label.getWidth());
        assertEquals(ChartGCFInstallPathAction.GCF_INSTALL_PATH, WebServer.get("op=chart&cmd=gcf_install_path&sessionID=" + sessionID));

        SessionDealWith.getSessionIDInfor(sessionID).release();
        assertFalse(ChartWebSource.containsChartSource(sessionID, "__index__0"));
    }
}
