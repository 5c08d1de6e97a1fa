package com.fr.bi.web.services;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.web.WebServer;

import java.net.URLEncoder;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BIReportServiceTest {

    private static final String TABLE = "{type:'table',id:'t1',pos:{x:0,y:0},size:{width:300,height:200},"
            + "data:{fields:{row:[{text:'CUSTOMER_ID',dbName:'HSQLDB',table:'BI_ORDERS'}],"
            + "sumary:[{text:'AMOUNT',dbName:'HSQLDB',table:'BI_ORDERS',funname:'sum'}]}}}";
    private static final String CHART = "{type:'chart',id:'c1',title:'Amounts',pos:{x:310,y:0},size:{width:300,height:200},"
            + "data:{fields:{row:[{text:'CUSTOMER_ID',dbName:'HSQLDB',table:'BI_ORDERS'}],"
            + "sumary:[{text:'AMOUNT',dbName:'HSQLDB',table:'BI_ORDERS',funname:'sum'}]}},chart:{chartContent:0,chartType:0}}";

    private static final String SELECTOR = "{type:'selector',id:'s1',pos:{x:0,y:210},size:{width:200,height:100},"
            + "data:{fields:{row:[{text:'REGION',dbName:'HSQLDB',table:'BI_CUSTOMER'}]}}}";

    private static String report(String query, String config) throws Exception {
        return WebServer.get("op=fr_bi&" + query + "&config=" + URLEncoder.encode(config, "UTF-8"));
    }

    /**
     * A designer session's report of a table, a chart and a selector widget is set and shown: the
     * table's cells hold the amounts summed by customer, the chart's block its drawing, the selector
     * the regions; one widget is changed and shown alone; a refresh replaces the report.
     */
    @Test
    public void reportOfTableAndChartShown() throws Exception {
        Env old = BIDataManagerServiceTest.setUpEnv();
        try {
            BITableDataPackage pack = new BITableDataPackage();
            pack.parseJSON(new JSONObject(BIDataManagerServiceTest.packageConfig("sales")));
            BIDataSourceManager.getInstance().putBITableDataPackage("sales", pack);
            String id = "sessionID=" + BIServiceTest.openSession("sales");

            String html = report("cmd=bi_report&" + id, "{widgets:[" + TABLE + "," + CHART + "," + SELECTOR + "]}");
            assertTrue(html, html.contains(">20<") && html.contains(">40<") && html.contains(">60<") && html.contains(">120<"));
            assertTrue(html.contains("blockName=\"c1\"") && html.contains("data:image/png;base64,"));
            assertTrue(html, html.contains("selector=\"true\"") && html.contains("North") && html.contains("South"));
            assertEquals(html, WebServer.get("op=fr_bi&cmd=bi_content&" + id));

            String widget = report("cmd=bi_widget_setting&" + id, "{id:'t1',widget:" + TABLE.replace("'sum'", "'count'") + "}");
            assertTrue(widget, widget.contains("blockName=\"t1\"") && widget.contains(">2<") && widget.contains(">6<"));

            assertEquals("", report("cmd=bi_report_refresh&" + id, "{widgets:[" + CHART + "]}"));
            assertTrue(!WebServer.get("op=fr_bi&cmd=bi_content&" + id).contains("blockName=\"t1\""));
            assertTrue(WebServer.get("op=fr_bi&cmd=bi_content&sessionID=0").contains("time out"));
        } finally {
            FRContext.setCurrentEnv(old);
        }
    }
}
