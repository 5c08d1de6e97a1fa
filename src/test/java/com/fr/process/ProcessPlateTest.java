/*
 * Sends the workflow services their requests through WebServer and checks the answers, the stored
 * files and what survives a restart of the platform database. The class starts the server once,
 * switches to a new temporary Env, sets the manager password and logs in, so every test shares
 * that session and Env. Process definitions are posted as XML, then executors, tasks and
 * per-system form records are created, listed and removed through their commands.
 */
package com.fr.process;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.process.pdl.task.Task4Database;
import com.fr.web.WebServer;
import com.fr.web.core.db.PlatformDB;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The workflow plate's services through HTTP, started with the platform module, in a new Env
 * where the system manager is logged in.
 */
public class ProcessPlateTest {
    /**
     * A process named leave whose form is leave.frm, with one multi-field parameter days made of
     * the fields day and hours; tests derive other processes from it by text replacement.
     */
    private static final String LEAVE = "<Process name=\"leave\" form=\"leave.frm\"><MultiFieldParameter>"
            + "<Attributes name=\"days\"/><Parameters><Parameter><Attributes name=\"day\"/></Parameter>"
            + "<Parameter><Attributes name=\"hours\"/></Parameter></Parameters></MultiFieldParameter></Process>";
    /**
     * The Env in force before the class, put back in tearDown.
     */
    private static Env old;
    private static File env;

    @BeforeClass
    public static void setUp() throws Exception {
        WebServer.start();
        old = FRContext.getCurrentEnv();
        env = Files.createTempDirectory("process").toFile();
        FRContext.setCurrentEnv(new LocalEnv(env.getPath()));
        // Cookies are cleared so the login below starts a new session in the new Env.
        WebServer.clearCookies();
        WebServer.get("op=fs_load&cmd=setSystemManagerPW&fsusername=admin&fspassword=pw1");
        WebServer.get("op=fs_load&cmd=login&fsusername=admin&fspassword=pw1");
    }

    @AfterClass
    public static void tearDown() {
        FRContext.setCurrentEnv(old);
    }

    private static String add(String definition) throws Exception {
        // The definition goes as the request body in UTF-8, and the answer is decoded the same
        // way.
        return new String(WebServer.send("op=fr_process_ob&cmd=add", definition.getBytes("UTF-8")), "UTF-8");
    }

    /** Closes the platform database and opens the Env again, as a restart does. */
    private static void restart() throws Exception {
        Connection conn = PlatformDB.getDB().createConnection();
        // Shutting the database down makes the next request open it again from its files.
        conn.createStatement().execute("SHUTDOWN");
        conn.close();
        FRContext.setCurrentEnv(new LocalEnv(env.getPath()));
    }

    /** The number of listed processes of that name. */
    private static int count(String name) throws Exception {
        JSONArray list = new JSONArray(WebServer.get("op=fr_process_ob&cmd=list"));
        int n = 0;
        for (int i = 0; i < list.length(); i++) {
            // Adds one for each listed process whose name matches, so duplicates would show as a
            // count above 1.
            n += name.equals(list.getJSONObject(i).getString("name")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void testDefinitionAddedListedFoundKeptAndRemoved() throws Exception {
        long id = new JSONObject(add(LEAVE)).getLong("id");
        // Adding a definition with a name already present keeps its id and replaces it, as the
        // form read back shows.
        assertEquals(id, new JSONObject(add(LEAVE.replace("leave.frm", "leave2.frm"))).getLong("id"));
        assertEquals(1, count("leave"));
        assertEquals("leave2.frm", new JSONObject(WebServer.get("op=fr_process_ob&cmd=get&name=leave")).getString("form"));
        restart();
        // After the restart the process is still found by the same id.
        assertEquals("leave", new JSONObject(WebServer.get("op=fr_process_ob&cmd=get&id=" + id)).getString("name"));

        assertEquals("true", WebServer.get("op=fr_process_ob&cmd=remove&name=leave"));
        // For a removed name, get answers with an empty body.
        assertEquals("", WebServer.get("op=fr_process_ob&cmd=get&name=leave"));
        // Removal also deletes the definition file under process in the Env.
        assertFalse(new File(env, "process/leave.xml").exists());
        restart();
        assertEquals(0, count("leave"));
    }

    @Test
    public void testExecutorAndTaskStoredAndListed() throws Exception {
        // The replacement also renames the form, giving a process trip with form trip.frm.
        add(LEAVE.replace("leave", "trip"));
        // Starting an unknown process answers -1, while a known one answers the new executor's id.
        assertEquals("-1", WebServer.get("op=fr_process_execute&cmd=start&processname=none"));
        String pe = WebServer.get("op=fr_process_execute&cmd=start&processname=trip");
        // The task is tied to the executor by its id.
        String task = WebServer.get("op=fr_process_task&cmd=add&name=approve&executorid=" + pe);
        restart();
        JSONArray runs = new JSONArray(WebServer.get("op=fr_process_execute&cmd=list&processname=trip"));
        assertEquals(pe, runs.getJSONObject(0).getString("id"));
        JSONObject jo = new JSONArray(WebServer.get("op=fr_process_task&cmd=list")).getJSONObject(0);
        assertEquals(task, jo.getString("id"));
        assertEquals("trip", jo.getString("processname"));
        // The task lists the process name and executor id it was created with.
        assertEquals(Long.parseLong(pe), jo.getLong("processexecutorid"));

        assertEquals("true", WebServer.get("op=fr_process_execute&cmd=remove&id=" + pe));
        // Removing the executor empties the list of runs of that process.
        assertEquals("[]", WebServer.get("op=fr_process_execute&cmd=list&processname=trip"));
        WebServer.clearCookies();
        // Without cookies the task list gives the login page, and logging in again restores the
        // session the other tests rely on.
        assertTrue(WebServer.get("op=fr_process_task&cmd=list").contains("cmd=login"));
        WebServer.get("op=fs_load&cmd=login&fsusername=admin&fspassword=pw1");
    }

    @Test
    public void testFormGivesEachMultiFieldParameterItsRecords() throws Exception {
        add(LEAVE.replace("leave", "sick"));
        new File(env, "reportlets").mkdirs();
        // A minimal form file is written at the path the form command is asked for.
        Files.write(new File(env, "reportlets/sick.frm").toPath(), "<Form/>".getBytes("UTF-8"));
        // Records are keyed by process and parameter name joined by a dot and carry a system id,
        // here 3 and 4.
        Task4Database.getDaoAccess().save(new Task4Database(3, "sick.days", new JSONObject().put("day", "Mon").put("hours", 8)));
        Task4Database.getDaoAccess().save(new Task4Database(4, "sick.days", new JSONObject().put("day", "Tue")));

        // Asking with systemid 3 returns only the first record and leaves out the Tue record of
        // system 4.
        JSONObject days = new JSONObject(WebServer.get("op=fr_process&cmd=form&path=sick.frm&systemid=3")).getJSONObject("sick.days");
        // The columns start with FR_SYSTEM_ID and then follow the parameter's fields in their
        // defined order, and each row gives the values in that order.
        assertEquals("[\"FR_SYSTEM_ID\",\"day\",\"hours\"]", days.getJSONArray("columns").toString());
        assertEquals("[[3,\"Mon\",8]]", days.getJSONArray("rows").toString());
    }
}
