/*
 * Exercises form-module services through the embedded server. The first test logs in and out
 * through the older fr_login and the newer fr_auth ops; the platform page op=fs is used to check
 * whether the user is signed in. The cookies kept by WebServer carry the login between requests.
 * The second test builds a session in-process with one tree-node widget cell and calls fr_touch
 * and widget for it, then widget_demo.
 */
package com.fr.web.core.service;

import com.fr.base.Style;
import com.fr.fs.FSContext;
import com.fr.fs.base.entity.User;
import com.fr.fs.dao.FSDAOManager;
import com.fr.report.PageRWorkSheet;
import com.fr.report.book.PageRWorkBook;
import com.fr.report.cell.FormCellElement;
import com.fr.report.cellattr.FormPageExportCellElement;
import com.fr.report.web.button.form.TreeNodeToogleButton;
import com.fr.web.WebServer;
import com.fr.web.Weblet;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.SessionIDInfor;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The services of the form module through HTTP.
 */
public class FormModuleServicesTest {

    @Test
    public void oldAndNewLoginAndLogoutOpsAreThePlatforms() throws Exception {
        // Cookies are cleared first so no login left by another test counts, and the server is
        // started before the platform data is set up.
        WebServer.clearCookies();
        WebServer.start();
        FSContext.initData();
        // The user is stored with id -1, name formuser and password fpw.
        FSDAOManager.createSession().save(new User(-1, "formuser", "fpw"));
        // Both logout ops must answer this JSON pointing to the sign-in page.
        String signOut = "{\"url\":\"/ReportServer?op=fs_load&cmd=fs_signin\"}";

        assertTrue(WebServer.get("op=fr_login_ui").contains("action=\"/ReportServer?op=fr_login\""));
        // A wrong password gives the fail JSON; the right one gives a URL to op=fs.
        assertEquals("{\"fail\" : true}", WebServer.get("op=fr_login&fsusername=formuser&fspassword=bad"));
        assertTrue(WebServer.get("op=fr_login&fsusername=formuser&fspassword=fpw").startsWith("{\"url\" : \"/ReportServer?op=fs&_="));
        // The platform page shows the user name only while the login cookie is held.
        assertTrue(WebServer.get("op=fs").contains("formuser"));
        assertEquals(signOut, WebServer.get("op=fr_logout"));
        assertFalse(WebServer.get("op=fs").contains("formuser"));

        // An empty password fails too.
        assertEquals("{\"fail\" : true}", WebServer.get("op=fr_auth&cmd=login&username=formuser&password="));
        assertTrue(WebServer.get("op=fr_auth&cmd=login&username=formuser&password=fpw").startsWith("{\"url\" : "));
        assertTrue(WebServer.get("op=fs").contains("formuser"));
        assertEquals(signOut, WebServer.get("op=fr_auth&cmd=logout"));
        assertFalse(WebServer.get("op=fs").contains("formuser"));
    }

    @Test
    public void touchWidgetAndDemoOps() throws Exception {
        TreeNodeToogleButton node = new TreeNodeToogleButton();
        node.setWidgetName("node");
        // The proxy answers getWidget with the node, getValue with "n1", getStyle with the default
        // style and every other method with null.
        FormCellElement source = (FormCellElement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{FormCellElement.class},
                (proxy, method, args) -> "getWidget".equals(method.getName()) ? node : "getValue".equals(method.getName()) ? "n1"
                        : "getStyle".equals(method.getName()) ? Style.getInstance() : null);
        PageRWorkSheet sheet = new PageRWorkSheet();
        // The widget cell is at column 1, row 2 of the sheet.
        sheet.addCellElement(new FormPageExportCellElement(source, 1, 2, 1, 1));
        PageRWorkBook book = new PageRWorkBook();
        book.addReport("s", sheet);
        // Only getParameterNames gets a real answer, an empty enumeration.
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{HttpServletRequest.class},
                (proxy, method, args) -> "getParameterNames".equals(method.getName()) ? Collections.emptyEnumeration() : null);
        // The session info is kept so the test can read its last-access time before and after
        // touching it.
        ReportSessionIDInfor infor = new ReportSessionIDInfor("127.0.0.1", "w.cpr", new HashMap(), book);
        String sessionID = SessionDealWith.generateSessionID(req, null, new Weblet() {
            public SessionIDInfor createSessionIDInfor(HttpServletRequest req, String remoteAddress, Map parameterMap) {
                return infor;
            }

            public void dealWeblet(HttpServletRequest req, HttpServletResponse res) {
            }
        });

        long before = infor.getLastTime();
        // The 5 ms pause lets the touched time become later than before.
        Thread.sleep(5);
        assertEquals("true", WebServer.get("op=fr_touch&sessionID=" + sessionID));
        assertTrue(infor.getLastTime() > before);
        // An unknown session answers "false".
        assertEquals("false", WebServer.get("op=fr_touch&sessionID=none"));

        // reportIndex 0, column 1, row 2 address the widget cell; the value n1 comes from the
        // proxy's getValue.
        JSONObject widget = new JSONObject(WebServer.get("op=widget&sessionID=" + sessionID + "&cmd=tree&reportIndex=0&column=1&row=2"));
        assertEquals("treenode node n1", widget.getString("type") + " " + widget.getString("widgetName") + " " + widget.getString("value"));
        // Cell 0,0 holds nothing, so it answers with this text.
        assertEquals("The cell has no widget.", WebServer.get("op=widget&sessionID=" + sessionID + "&reportIndex=0&column=0&row=0"));
        assertTrue(WebServer.get("op=widget_demo").contains("Widget demo"));
    }
}
