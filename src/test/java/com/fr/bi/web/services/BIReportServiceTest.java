package com.fr.bi.web.services;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.script.core.parser.ColumnRowLiteral;
import com.fr.script.core.parser.ColumnRowRange;
import com.fr.web.WebServer;
import com.fr.web.core.service.SessionDealWith;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

    private static final String CROSS = "{type:'table',id:'x1',data:{fields:{row:[{text:'REGION',dbName:'HSQLDB',table:'BI_CUSTOMER'}],"
            + "column:[{text:'NAME',dbName:'HSQLDB',table:'BI_CUSTOMER'}],"
            + "sumary:[{text:'AMOUNT',dbName:'HSQLDB',table:'BI_ORDERS',funname:'sum'}]}}}";

    private static String report(String query, String config) throws Exception {
        return WebServer.get("op=fr_bi&" + query + "&config=" + URLEncoder.encode(config, "UTF-8"));
    }

    /**
     * The test Env, the package "sales" in the store and a designer session of it: "sessionID=…".
     */
    private static String openSales() throws Exception {
        BITableDataPackage pack = new BITableDataPackage();
        pack.parseJSON(new JSONObject(BIDataManagerServiceTest.packageConfig("sales")));
        BIDataSourceManager.getInstance().putBITableDataPackage("sales", pack);
        // Answers the id with its "sessionID=" prefix. That prefix is 10 characters, which is why
        // the id is cut at 10 further down.
        return "sessionID=" + BIServiceTest.openSession("sales");
    }

    /**
     * The cells of the first table of a report, row by row, each after a '|'.
     */
    private static String cells(String html) {
        // Keeps the first table only, from its first row to its closing tag. Row tags and cell
        // ends are dropped, and each cell start becomes '|'.
        html = html.substring(html.indexOf("<tr"), html.indexOf("</table>"));
        return html.replaceAll("<tr[^>]*>|</t[dr]>", "").replaceAll("<td[^>]*>", "|");
    }

    /**
     * A designer session's report of a table, a chart and a selector widget is set and shown: the
     * table's cells hold the amounts summed by customer, the chart's block its drawing, the selector
     * the regions; one widget is changed and shown alone; a refresh replaces the report; a report of
     * no widgets shows an empty analysis.
     */
    @Test
    public void reportOfTableAndChartShown() throws Exception {
        Env old = BIDataManagerServiceTest.setUpEnv();
        try {
            String id = openSales();

            String html = report("cmd=bi_report&" + id, "{widgets:[" + TABLE + "," + CHART + "," + SELECTOR + "]}");
            // The per-customer sums 20, 40, 60 and their total 120 (see the rows made in
            // setUpEnv).
            assertTrue(html, html.contains(">20<") && html.contains(">40<") && html.contains(">60<") && html.contains(">120<"));
            assertTrue(html.contains("blockName=\"c1\"") && html.contains("data:image/png;base64,"));
            assertTrue(html, html.contains("selector=\"true\"") && html.contains("North") && html.contains("South"));
            // bi_content answers the report last shown in the session.
            assertEquals(html, WebServer.get("op=fr_bi&cmd=bi_content&" + id));

            // Counting instead of summing: each customer has 2 orders, 6 in all.
            String widget = report("cmd=bi_widget_setting&" + id, "{id:'t1',widget:" + TABLE.replace("'sum'", "'count'") + "}");
            assertTrue(widget, widget.contains("blockName=\"t1\"") && widget.contains(">2<") && widget.contains(">6<"));

            // A refresh answers nothing and replaces the whole report, so t1 is gone afterwards.
            assertEquals("", report("cmd=bi_report_refresh&" + id, "{widgets:[" + CHART + "]}"));
            assertTrue(!WebServer.get("op=fr_bi&cmd=bi_content&" + id).contains("blockName=\"t1\""));
            assertEquals("<div class=\"fr_analysis fD\"></div>", report("cmd=bi_report&" + id, "{widgets:[]}"));
            ColumnRowRange range = new ColumnRowRange(new ColumnRowLiteral(ColumnRow.valueOf(0, 0)), new ColumnRowLiteral(ColumnRow.valueOf(1, 1)));
            // After an empty report, the session holds no value for cells A1:B2.
            assertNull(SessionDealWith.getSessionIDInfor(id.substring(10)).getSessionNameSpace().getVariable(range, null));
            // An unknown session id answers a time-out page.
            assertTrue(WebServer.get("op=fr_bi&cmd=bi_content&sessionID=0").contains("time out"));
        } finally {
            FRContext.setCurrentEnv(old);
        }
    }

    /**
     * A selector of the regions, one named with a quote and one customer's left empty, is shown once
     * and lists the named regions.
     */
    @Test
    public void selectorShownOnceWithItsValues() throws Exception {
        Env old = BIDataManagerServiceTest.setUpEnv();
        try {
            // a table of its own, as the engine keeps the data of the tables it has read
            BIDataManagerServiceTest.sql("DROP TABLE BI_PLACE IF EXISTS");
            BIDataManagerServiceTest.sql("CREATE TABLE BI_PLACE (ID INT PRIMARY KEY, NAME VARCHAR(20), REGION VARCHAR(20))");
            // The doubled quote stores a single quote. Bob's region is NULL.
            BIDataManagerServiceTest.sql("INSERT INTO BI_PLACE VALUES (1, 'Ann', 'Land''s End'), (2, 'Bob', NULL), (3, 'Cid', 'North')");
            BITableDataPackage pack = new BITableDataPackage();
            pack.parseJSON(new JSONObject(BIDataManagerServiceTest.packageConfig("places").replace("BI_CUSTOMER", "BI_PLACE")));
            BIDataSourceManager.getInstance().putBITableDataPackage("places", pack);
            String html = report("cmd=bi_report&sessionID=" + BIServiceTest.openSession("places"),
                    "{widgets:[" + SELECTOR.replace("BI_CUSTOMER", "BI_PLACE") + "]}");
            // The quote of "Land's End" is escaped with a backslash inside the single-quoted list.
            // The NULL region is not listed.
            assertTrue(html, html.contains("'Land\\'s End'") && html.contains("'North'"));
            // Splitting on the marker gives 2 parts only when it occurs exactly once.
            assertEquals(html, 2, html.split("selector=\"true\"").length);
        } finally {
            FRContext.setCurrentEnv(old);
        }
    }

    /**
     * A table of the regions down and the customers across shows the amount of each region and
     * customer, the regions' totals on the right, the customers' below, and the grand total.
     */
    @Test
    public void crossTableShowsSumsAndTotals() throws Exception {
        Env old = BIDataManagerServiceTest.setUpEnv();
        try {
            String html = report("cmd=bi_report&" + openSales(), "{widgets:[" + CROSS + "]}");
            // North is Ann 20 + Cid 60 = 80 and South is Bob 40; a customer's cell in the other
            // region shows 0. The bottom row holds the customer totals 20, 40, 60 and the grand
            // total 120.
            assertEquals("||Ann|Bob|Cid||REGION||||AMOUNT|North|20|0|60|80|South|0|40|0|40||20|40|60|120", cells(html));
        } finally {
            FRContext.setCurrentEnv(old);
        }
    }

    /**
     * The ABC model of the customers by amount gives a table widget showing each customer's class,
     * amount, item share and amount share, the largest first, and the totals.
     */
    @Test
    public void abcModelTableShown() throws Exception {
        Env old = BIDataManagerServiceTest.setUpEnv();
        try {
            String id = openSales();
            String config = "{fields:[{value:{text:'CUSTOMER_ID',dbName:'HSQLDB',table:'BI_ORDERS'}},"
                    + "{value:{text:'AMOUNT',dbName:'HSQLDB',table:'BI_ORDERS'}}]}";
            JSONArray widgets = new JSONArray(WebServer.get("op=fr_bi_design&cmd=bi_parse_model&id=0&fieldsConfig="
                    + URLEncoder.encode(config, "UTF-8") + "&" + id));
            // The second widget the model answers is the table.
            String html = report("cmd=bi_report&" + id, "{widgets:[" + widgets.getJSONObject(1) + "]}");
            // Largest first: customer 3 (60, A), 2 (40, B), 1 (20, C). Each is 1/3 of the items;
            // amount shares are 60/120 = 0.5, 40/120 and 20/120. Summing these doubles gives
            // 0.9999999999999999, not 1.
            assertEquals("|cate|CUSTOMER_ID|AMOUNT|ocupied|percent|A|3|60|0.3333333333333333|0.5"
                    + "|B|2|40|0.3333333333333333|0.3333333333333333|C|1|20|0.3333333333333333|0.16666666666666666|||120|1|0.9999999999999999", cells(html));
        } finally {
            FRContext.setCurrentEnv(old);
        }
    }
}
