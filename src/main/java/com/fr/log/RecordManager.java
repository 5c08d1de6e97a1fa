/*
 * Each public method writes one record; they differ only in whether they pass the time the work
 * took or -1, and all go through record. record takes the client address from the session that
 * FRLogManager holds for the current thread. The log settings then choose between a row in
 * fr_record in the platform database and a tab-separated line appended to logs/record.log.
 */
package com.fr.log;

import com.fr.base.FRContext;
import com.fr.base.file.ConfigManager;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.db.PlatformDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Keeps the records of executions, exports, prints and accesses of templates: in the table
 * fr_record of the platform database, or as lines of the file logs/record.log in the Env,
 * as the log settings say. A record has its time, type, template path, parameters, the client
 * address of the thread's session and the time the work took (-1 for none).
 */
public class RecordManager {
    /**
     * Run before every insert, so the table exists on first use without a setup step; its columns
     * follow the order of INSERT.
     */
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS fr_record (logtime TIMESTAMP, type VARCHAR(50),"
            + " path VARCHAR(1000), params VARCHAR(4000), ip VARCHAR(100), consume BIGINT)";
    private static final String INSERT = "INSERT INTO fr_record (logtime, type, path, params, ip, consume) VALUES (?, ?, ?, ?, ?, ?)";

    public void recordExecuteInfo(String path, DeclareRecordType type, String params, long time) throws Exception {
        record(type, path, params, time);
    }

    public void recordExportInfo(String path, String params, DeclareRecordType type, long time) throws Exception {
        record(type, path, params, time);
    }

    public void recordAccessNoExecuteInfo(String path, DeclareRecordType type, String params) throws Exception {
        record(type, path, params, -1);
    }

    public void recordPrintInfo(String path, String params, DeclareRecordType type) throws Exception {
        record(type, path, params, -1);
    }

    /**
     * Synchronized on this manager, so two records never write at the same time through it,
     * whether to the file or to the table.
     */
    private synchronized void record(DeclareRecordType type, String path, String params, long time) throws Exception {
        Object session = FRLogManager.getSession();
        // Without a SessionIDInfor on the thread, for example when setSession was never called, ip
        // is null; it is written as "null" in the file or as SQL NULL in the table.
        String ip = session instanceof SessionIDInfor ? ((SessionIDInfor) session).getRemoteAddress() : null;
        Timestamp now = new Timestamp(System.currentTimeMillis());
        if (ConfigManager.getInstance().getLogConfig().isRecordToDB()) {
            recordToDB(now, type, path, params, ip, time);
        } else {
            File file = new File(FRContext.getCurrentEnv().getPath(), "logs/record.log");
            // Creates the logs folder on first use; if that fails, opening the stream on the next
            // line throws instead.
            file.getParentFile().mkdirs();
            // Appending (true) keeps earlier records, and the fixed UTF-8 encoding makes paths in
            // any language read back the same on every platform.
            PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8));
            try {
                // Type execute_page, path a.cpt, params x=1, no session and time -1 give the
                // fields execute_page, a.cpt, x=1, null and -1 after the timestamp, each separated
                // by a tab.
                out.println(now + "\t" + type + "\t" + path + "\t" + params + "\t" + ip + "\t" + time);
            } finally {
                // Closing in finally releases the file even when println fails; PrintWriter does
                // not throw on write errors.
                out.close();
            }
        }
    }

    private void recordToDB(Timestamp now, DeclareRecordType type, String path, String params, String ip, long time) throws SQLException {
        Connection con = PlatformDB.getDB().createConnection();
        try {
            con.createStatement().execute(CREATE);
            PreparedStatement ps = con.prepareStatement(INSERT);
            ps.setTimestamp(1, now);
            // A null type throws NullPointerException here, while the file branch would print it
            // as "null".
            ps.setString(2, type.toString());
            ps.setString(3, path);
            ps.setString(4, params);
            ps.setString(5, ip);
            ps.setLong(6, time);
            ps.executeUpdate();
        } finally {
            // The connection is closed even when the insert fails, and the SQLException then
            // passes on to the caller.
            con.close();
        }
    }
}
