/*
 * Opens designer sessions without going through the registration pane and drives the designer
 * commands with them. openSession builds a bare request as a dynamic proxy, has SessionDealWith
 * make a session for a BIWeblet of the package, and gives that session the package held by
 * BIDataSourceManager, so the package must be put before the call. Both tests start from
 * BIDataManagerServiceTest.setUpEnv and restore the Env afterwards.
 */
package com.fr.bi.web.services;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.bi.design.session.BIDesignSessionIDInfo;
import com.fr.bi.design.session.BIWeblet;
import com.fr.web.WebServer;
import com.fr.web.core.service.SessionDealWith;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BIServiceTest {

    /**
     * The designer session of a package as bi_init_pane makes it once the registration check is
     * passed (it never is: the pane shows the registration form).
     */
    static String openSession(String packageName) throws Exception {
        // The proxy answers getRemoteAddr with the loopback address, getParameterNames with an
        // empty enumeration, and null for any other method.
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(BIServiceTest.class.getClassLoader(),
                new Class[]{HttpServletRequest.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("getRemoteAddr".equals(method.getName())) {
                            return "127.0.0.1";
                        }
                        return "getParameterNames".equals(method.getName()) ? Collections.enumeration(Collections.EMPTY_LIST) : null;
                    }
                });
        String sessionID = SessionDealWith.generateSessionID(req, null, new BIWeblet("view", packageName));
        ((BIDesignSessionIDInfo) SessionDealWith.getSessionIDInfor(sessionID))
                .setBaseBITableDataPackage(BIDataSourceManager.getInstance().getBITableDataPackage(packageName));
        return sessionID;
    }

    /**
     * Sends the query to the designer service by prefixing op=fr_bi_design.
     */
    private static String design(String query) throws Exception {
        return WebServer.get("op=fr_bi_design&" + query);
    }

    /**
     * bi_init_pane shows the registration form; behind it a designer session lists the fields and
     * the values of a field (an empty cell gives none), lists the models and their fields and parses
     * the ABC model.
     */
    @Test
    public void designerListsFieldsValuesAndModels() throws Exception {
        Env old = BIDataManagerServiceTest.setUpEnv();
        try {
            BITableDataPackage pack = new BITableDataPackage();
            pack.parseJSON(new JSONObject(BIDataManagerServiceTest.packageConfig("sales")));
            BIDataSourceManager.getInstance().putBITableDataPackage("sales", pack);

            // The pane stops at the registration form, so the session is opened directly on the
            // next line.
            assertTrue(design("cmd=bi_init_pane&packageName=sales").contains("This server is not registered"));
            String id = "sessionID=" + openSession("sales");

            String fields = design("cmd=bi_init_fields&" + id);
            assertTrue(fields.contains("BI_ORDERS") && fields.contains("AMOUNT") && fields.contains("REGION"));
            // Three customers in two regions give two distinct values.
            JSONArray regions = new JSONArray(design("cmd=bi_get_field_data&dbName=HSQLDB&table=BI_CUSTOMER&field=REGION&" + id));
            assertEquals(2, regions.length());
            assertTrue(regions.toString().contains("North") && regions.toString().contains("South"));
            // A customer with no region adds no value, so the count stays at two.
            BIDataManagerServiceTest.sql("INSERT INTO BI_CUSTOMER VALUES (4, 'Dee', NULL)");
            assertEquals(2, new JSONArray(design("cmd=bi_get_field_data&dbName=HSQLDB&table=BI_CUSTOMER&field=REGION&" + id)).length());

            // The first model listed has id 0, the id parsed below.
            assertEquals(0, new JSONArray(design("cmd=get_bi_models")).getJSONObject(0).getInt("id"));
            assertEquals("Value", new JSONObject(design("cmd=bi_get_model_need_fields&id=0&" + id))
                    .getJSONArray("value").getJSONObject(1).getString("text"));
            String config = "{fields:[{value:{text:'NAME',dbName:'HSQLDB',table:'BI_CUSTOMER'}},"
                    + "{value:{text:'AMOUNT',dbName:'HSQLDB',table:'BI_ORDERS'}}]}";
            // Model 0 maps NAME and AMOUNT into widgets; the first widget is a chart whose
            // arguments are those two fields.
            JSONArray widgets = new JSONArray(design("cmd=bi_parse_model&id=0&fieldsConfig=" + URLEncoder.encode(config, "UTF-8") + "&" + id));
            assertEquals("chart", widgets.getJSONObject(0).getString("type"));
            assertTrue(widgets.toString().contains("\"args\":[\"NAME\",\"AMOUNT\"]"));
        } finally {
            FRContext.setCurrentEnv(old);
        }
    }

    /**
     * The system manager saves an analysis report and opens it: the pane shows the registration
     * form.
     */
    @Test
    public void managersSavedReportOpensThePane() throws Exception {
        Env old = BIDataManagerServiceTest.setUpEnv();
        try {
            // The report's setting names the package "sales", which is not put in this test.
            String config = "<DesignSetting><ReportSetting>{\"viewname\":\"v\",\"packageName\":\"sales\"}</ReportSetting></DesignSetting>";
            // The command answers the saved report's id, which is used to open the report next.
            String id = WebServer.get("op=fs_main&cmd=module_addbireport&type=2&reportName=mine&reportConfig=" + URLEncoder.encode(config, "UTF-8"));
            assertTrue(WebServer.get("op=fs_main&cmd=bi_report&id=" + id).contains("This server is not registered"));
        } finally {
            FRContext.setCurrentEnv(old);
        }
    }
}
