/*
 * Runs a template through LogUtils with record settings on and off and checks what lands in
 * record.log and in the fr_record table. The template is a dynamic proxy whose execute returns a
 * fixed result and whose calls throw when the parameters hold a fail key. The Env and the
 * record-to-database setting are put back afterwards.
 */
package com.fr.log;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.base.file.ConfigManager;
import com.fr.report.book.AnalyRWorkBook;
import com.fr.report.book.PageRWorkBook;
import com.fr.report.book.TemplateWorkBook;
import com.fr.web.core.db.PlatformDB;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class LogUtilsTest {

    @Test
    public void recordsTheRunOfATemplateBehindItsSettings() throws Exception {
        // The current Env is kept so the finally block can put it back for other tests.
        Env env = FRContext.getCurrentEnv();
        File home = Files.createTempDirectory("env").toFile();
        FRContext.setCurrentEnv(new LocalEnv(home.getPath()));
        // The log config is taken after the switch, so it is the one of the new Env.
        ConfigManager.LogConfig config = ConfigManager.getInstance().getLogConfig();
        try {
            final PageRWorkBook result = new PageRWorkBook();
            TemplateWorkBook template = (TemplateWorkBook) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{TemplateWorkBook.class}, (proxy, method, args) -> {
                        // Every call's first argument is taken as the parameter map, and a fail
                        // key in it makes any call throw.
                        if (((Map) args[0]).containsKey("fail")) {
                            throw new IllegalStateException("broken");
                        }
                        // execute gives the fixed PageRWorkBook, and any other method an
                        // AnalyRWorkBook built from the parameters.
                        return "execute".equals(method.getName()) ? result : new AnalyRWorkBook((Map) args[0]);
                    });
            Map paras = new HashMap();
            paras.put("b", "2");
            paras.put("a", "1");
            assertSame(result, LogUtils.executeAndLogRecord(template, "demo.cpt", paras));
            // With page recording off, the run of off.cpt writes no line, which the count of one
            // below checks.
            config.setRecordExe4page(false);
            LogUtils.executeAndLogRecord(template, "off.cpt", paras);
            config.setRecordExe4page(true);
            List lines = Files.readAllLines(new File(home, "logs/record.log").toPath());
            assertEquals(1, lines.size());
            // The record line lists the parameters as name=value pairs joined by commas.
            assertTrue(lines.get(0).toString().contains("\texecute_page\tdemo.cpt\ta=1,b=2\t"));

            paras.put("fail", "1");
            try {
                // The failure comes back as a RuntimeException whose message names the template
                // path and the cause's message.
                LogUtils.executeAndLogRecord(template, "demo.cpt", paras);
                fail();
            } catch (RuntimeException e) {
                assertTrue(e.getMessage().contains("demo.cpt") && e.getMessage().contains("broken"));
            }

            // With recordToDB on, records go to the fr_record table of the platform database, and
            // the analysis run is recorded with type execute_view.
            config.setRecordToDB(true);
            LogUtils.execute4AnalysisAndLogRecord(template, "view.cpt", new HashMap());
            Connection con = PlatformDB.getDB().createConnection();
            ResultSet rs = con.createStatement().executeQuery("SELECT type, path FROM fr_record");
            assertTrue(rs.next());
            assertEquals("execute_view view.cpt", rs.getString(1) + " " + rs.getString(2));
            con.close();
        } finally {
            // The database setting is turned off again so later tests do not write records to the
            // database.
            config.setRecordToDB(false);
            FRContext.setCurrentEnv(env);
        }
    }
}
