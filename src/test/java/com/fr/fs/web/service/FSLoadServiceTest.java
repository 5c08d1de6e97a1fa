/*
 * Drives the report server's portal with WebServer requests and checks the raw responses. The
 * tests run in name order and share one server Env: the first sets the manager password pw1 that
 * the later ones log in with. Most tests clear cookies first so they begin logged out, but test4
 * keeps the login left by test3. Entries and templates are stored directly through FSDAOManager
 * and the current Env and then opened through the main service, while config and log files are
 * read from the Env folder to check what the requests wrote.
 */
package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.form.ui.DateEditor;
import com.fr.fs.base.entity.User;
import com.fr.fs.dao.FSDAOManager;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.report.WorkSheet;
import com.fr.report.book.WorkBook;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.web.WebServer;
import com.fr.web.platform.entry.URLEntry;

import java.io.File;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The portal through HTTP: the first run, login and logout, the login settings, the manager
 * commands and the main service. The first test needs the fresh Env of the test server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FSLoadServiceTest {

    @Test
    public void test1FirstRunLoginAndLogout() throws Exception {
        // Dropping the cookies ends any session, so the server sees a visitor who is not logged
        // in.
        WebServer.clearCookies();
        // Before any manager password exists, both the sign-in page and the main page lead to the
        // command that sets it.
        assertTrue(WebServer.get("op=fs_load&cmd=fs_signin").contains("cmd=setSystemManagerPW"));
        assertTrue(WebServer.get("op=fs").contains("cmd=setSystemManagerPW"));
        // Logging in as admin with an empty password fails while no password is set.
        assertEquals("{\"fail\" : true}", WebServer.get("op=fs_load&cmd=login&fsusername=admin&fspassword="));
        // Setting the password answers with the sign-in URL to go to next.
        assertEquals("{\"url\":\"/ReportServer?op=fs_load&cmd=fs_signin\"}",
                WebServer.get("op=fs_load&cmd=setSystemManagerPW&fsusername=admin&fspassword=pw1"));
        // Once a password is set, a further call is refused.
        assertEquals("No privilege.", WebServer.get("op=fs_load&cmd=setSystemManagerPW&fsusername=x&fspassword=y"));

        assertTrue(WebServer.get("op=fs_load&cmd=fs_signin").contains("cmd=login"));
        // The temp flag gives the sign-in page in its preview form.
        assertTrue(WebServer.get("op=fs_load&cmd=fs_signin&temp=true").contains("Preview"));
        assertEquals("{\"fail\" : true}", WebServer.get("op=fs_load&cmd=login&fsusername=admin&fspassword=wrong"));
        assertTrue(WebServer.get("op=fs").contains("cmd=login"));
        // Login also accepts username and password parameters besides fsusername and fspassword,
        // and on success it answers with a main-page URL carrying an extra _ parameter.
        assertTrue(WebServer.get("op=fs_load&cmd=login&username=admin&password=pw1&fsremember=true")
                .startsWith("{\"url\" : \"/ReportServer?op=fs&_="));
        URLEntry entry = new URLEntry();
        entry.setDisplayName("Home");
        entry.setUrl("http://home");
        FSDAOManager.createSession().save(entry);
        String main = WebServer.get("op=fs");
        // The main page links a URL entry by an id made of the digit 3 followed by its entry id,
        // so an entry saved with id 5 shows as id=35, and the & is written as &amp; in the page.
        assertTrue(main.contains("admin") && main.contains("cmd=logout")
                && main.contains("cmd=entry_report&amp;id=3" + entry.getId() + "\">Home</a>"));

        // Logout answers with the sign-in URL, after which the main page asks for login again.
        assertEquals("{\"url\":\"/ReportServer?op=fs_load&cmd=fs_signin\"}", WebServer.get("op=fs_load&cmd=logout"));
        assertTrue(WebServer.get("op=fs").contains("cmd=login"));
    }

    @Test
    public void test2LoginSettingsAndManagerCommands() throws Exception {
        WebServer.clearCookies();
        // Login settings are refused without a session, and a manager command sends the visitor to
        // the login page.
        assertEquals("No privilege.", WebServer.get("op=fs_load&cmd=setLoginUrl&loginUrl=http://sso/login"));
        assertTrue(WebServer.get("op=fs_manager&cmd=setFSAttr").contains("cmd=login"));
        WebServer.get("op=fs_load&cmd=login&fsusername=admin&fspassword=pw1");

        // A successful setLoginUrl answers with an empty body.
        assertEquals("", WebServer.get("op=fs_load&cmd=setLoginUrl&loginUrl=http://sso/login"));
        assertEquals("http://sso/login", WebServer.get("op=fs_load&cmd=getLoginUrl"));
        // The temporary image id is stored apart from the image id and read back under tempId.
        WebServer.get("op=fs_load&cmd=setTempLoginImageID&id=7");
        assertEquals("{\"tempId\":\"7\"}", WebServer.get("op=fs_load&cmd=getLoginImageID"));
        assertEquals("success", WebServer.get("op=fs_manager&cmd=setFSAttr&urlContent=http://home/p%3Fa%3D1"
                + "&loginImageID=9&loginUrl=null&titleImageIDs=%5B%2211%22%5D"));
        // The home page URL comes back with an fr_check_url parameter added.
        assertTrue(WebServer.get("op=fs_manager&cmd=getHomePageURL").startsWith("http://home/p?a=1&fr_check_url="));
        // The settings are written to resources/fsconfig.xml in the Env folder, including the
        // temporary image id from the earlier call.
        String file = new String(Files.readAllBytes(new File(FRContext.getCurrentEnv().getPath(), "resources/fsconfig.xml").toPath()), "UTF-8");
        assertTrue(file.contains("imageID=\"9\"") && file.contains("tempImageID=\"7\"") && file.contains("http://sso/login")
                && file.contains("http://home/p?a=1") && file.contains("<TitleImage id=\"11\"/>"));
        // For a table data that does not exist, the column list is empty and the username column
        // index is -1.
        JSONObject columns = new JSONObject(WebServer.get("op=fs_manager&cmd=getTabledataColumns&tabledata=none"));
        assertEquals(0, columns.getJSONArray("items").length());
        assertEquals(-1, columns.getJSONObject("index").getInt("username"));
        // Through setLoginUrl the text null is stored and returned as it is.
        WebServer.get("op=fs_load&cmd=setLoginUrl&loginUrl=null");
        assertEquals("null", WebServer.get("op=fs_load&cmd=getLoginUrl"));
    }

    @Test
    public void test3MainRefusesBeforeLoginAndOpensEntries() throws Exception {
        WebServer.clearCookies();
        URLEntry url = new URLEntry();
        url.setDisplayName("Site");
        url.setUrl("http://site");
        FSDAOManager.createSession().save(url);
        // Opening an entry before login gives the login page instead of the entry.
        assertTrue(WebServer.get("op=fs_main&cmd=entry_report&id=3" + url.getId()).contains("cmd=login"));
        WebServer.get("op=fs_load&cmd=login&fsusername=admin&fspassword=pw1");
        // After login a URL entry answers with its URL as plain text.
        assertEquals("http://site", WebServer.get("op=fs_main&cmd=entry_report&id=3" + url.getId()));

        WorkBook template = new WorkBook();
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(new DefaultTemplateCellElement(0, 0, "sold 42"));
        template.addReport("s", sheet);
        // The template is written into the reportlets folder of the Env, where the reportlet
        // entry's path sales.cpt is resolved.
        OutputStream out = FRContext.getCurrentEnv().writeBean("sales.cpt", "reportlets");
        template.export(out);
        out.close();
        ReportletEntry reportlet = new ReportletEntry();
        reportlet.setDisplayName("Sales");
        reportlet.setWebletPath("sales.cpt");
        FSDAOManager.createSession().save(reportlet);
        // Reportlet entries use the digit 2 in front of their id, where URL entries use 3.
        String page = WebServer.get("op=fs_main&cmd=entry_report&id=2" + reportlet.getId());
        assertTrue(page.contains("<title>Sales</title>") && page.contains("sold 42"));

        // The page's hidden sessionID field is pulled out with a regular expression; if the field
        // were absent, replaceAll would return the whole page unchanged.
        String sessionID = page.replaceAll("(?s).*name=\"sessionID\" value=\"(\\d+)\".*", "$1");
        // An ad-hoc report of type 0 is made from that session and stored under the name kept, and
        // the response is its id.
        String id = WebServer.get("op=fs_main&cmd=module_addadhocreport&type=0&reportName=kept&sessionID=" + sessionID);
        page = WebServer.get("op=fs_main&cmd=adhoc_report&id=" + id);
        // Opening the stored ad-hoc report shows its name as the title and the cell content of the
        // template it came from.
        assertTrue(page, page.contains("<title>kept</title>") && page.contains("sold 42"));
    }

    @Test
    public void test4PageAndWriteViewsOfATwoSheetTemplateAndACellsWidget() throws Exception {
        WorkBook template = new WorkBook();
        WorkSheet sales = new WorkSheet();
        sales.addCellElement(new DefaultTemplateCellElement(0, 0, "sold 42"));
        template.addReport("sales", sales);
        WorkSheet form = new WorkSheet();
        DefaultTemplateCellElement date = new DefaultTemplateCellElement(1, 0, "2026-12-12");
        // The date cell is at column 1, row 0 of the second sheet, which the write view below
        // names B1 and the widget request addresses with reportIndex=1, column=1, row=0.
        date.setWidget(new DateEditor());
        form.addCellElement(date);
        template.addReport("form", form);
        OutputStream out = FRContext.getCurrentEnv().writeBean("two.cpt", "reportlets");
        template.export(out);
        out.close();
        ReportletEntry view = new ReportletEntry();
        view.setDisplayName("View");
        view.setWebletPath("two.cpt");
        // The page view renders both sheets, so the text of each appears in one page.
        view.setView(ReportletEntry.VIEW_PAGE);
        FSDAOManager.createSession().save(view);
        String page = WebServer.get("op=fs_main&cmd=entry_report&id=2" + view.getId());
        assertTrue(page, page.contains("sold 42") && page.contains("2026-12-12"));

        view.setView(ReportletEntry.VIEW_WRITE);
        // The changed view is stored with update before the next request, which reads the entry
        // back.
        FSDAOManager.createSession().update(view);
        page = WebServer.get("op=fs_main&cmd=entry_report&id=2" + view.getId());
        // The write view renders the widget cell with its position as attributes.
        assertTrue(page, page.contains("id=\"B1-1-0\" row=\"0\" col=\"1\"") && page.contains("sold 42"));
        String sessionID = page.replaceAll("(?s).*name=\"sessionID\" value=\"(\\d+)\".*", "$1");
        // The widget service answers with the editor's type and the cell's value as JSON.
        assertEquals("{\"type\":\"datetime\",\"value\":\"2026-12-12\"}",
                WebServer.get("op=widget&sessionID=" + sessionID + "&reportIndex=1&column=1&row=0"));
        // Both runs are logged as tab-separated lines of record.log, one with execute_view and one
        // with execute_write for two.cpt.
        String records = new String(Files.readAllBytes(new File(FRContext.getCurrentEnv().getPath(), "logs/record.log").toPath()), "UTF-8");
        assertTrue(records, records.contains("\texecute_view\ttwo.cpt\t") && records.contains("\texecute_write\ttwo.cpt\t"));
    }

    @Test
    public void test5UsersOpenTheirOwnAdhocReportsAndSaveTheirOwnInfo() throws Exception {
        // Users start with id -1, and saving gives each a real id used in the requests below.
        User bob = new User(-1, "bob", "pb");
        User carol = new User(-1, "carol", "pc");
        FSDAOManager.createSession().save(bob);
        FSDAOManager.createSession().save(carol);
        WebServer.clearCookies();
        WebServer.get("op=fs_load&cmd=login&fsusername=carol&fspassword=pc");
        // Carol creates a type 1 ad-hoc report whose URL-encoded config names c.cpt as its view.
        String id = WebServer.get("op=fs_main&cmd=module_addadhocreport&type=1&reportName=mine&reportConfig=" + URLEncoder.encode(
                "<DesignSetting><ReportSetting>{\"viewname\":\"c.cpt\"}</ReportSetting></DesignSetting>", "UTF-8"));
        assertTrue(WebServer.get("op=fs_main&cmd=adhoc_report&id=" + id).contains("Ad-hoc analysis: c.cpt"));
        // The payload names bob's id, yet the next request shows the real name went to carol, the
        // logged-in user, and bob's info below has none.
        assertEquals("true", WebServer.get("op=fs_main&cmd=user_saveinfo&user="
                + URLEncoder.encode("{\"id\":" + bob.getId() + ",\"realname\":\"Carol\"}", "UTF-8")));
        assertEquals("{\"id\":" + carol.getId() + ",\"username\":\"carol\",\"realname\":\"Carol\"}",
                WebServer.get("op=fs_main&cmd=user_getinfo"));

        WebServer.clearCookies();
        WebServer.get("op=fs_load&cmd=login&fsusername=bob&fspassword=pb");
        assertEquals("{\"id\":" + bob.getId() + ",\"username\":\"bob\"}", WebServer.get("op=fs_main&cmd=user_getinfo"));
        String page = WebServer.get("op=fs_main&cmd=adhoc_report&id=" + id);
        // Bob cannot open the report carol created, and the response starts with the not-found
        // text.
        assertTrue(page, page.startsWith("can't find the report!"));
    }
}
