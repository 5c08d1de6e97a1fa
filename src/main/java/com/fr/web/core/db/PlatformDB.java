package com.fr.web.core.db;

import com.fr.base.FRContext;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The platform database: an HSQLDB file database in the folder "platformdb" of the current Env.
 */
public class PlatformDB {
    private String url;

    static {
        try {
            // Loads the driver once; when it is missing only a log entry is left, and getting a
            // connection fails later.
            Class.forName("org.hsqldb.jdbc.JDBCDriver");
        } catch (ClassNotFoundException e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }

    private PlatformDB(String url) {
        this.url = url;
    }

    /**
     * @return the platform database of the current Env
     */
    public static PlatformDB getDB() {
        // A new instance on each call, pointing at the Env's path as it is now.
        File file = new File(new File(FRContext.getCurrentEnv().getPath(), "platformdb"), "platform");
        // Transactions use mvcc, and write_delay=false writes each commit to disk at once.
        return new PlatformDB("jdbc:hsqldb:file:" + file.getAbsolutePath() + ";hsqldb.tx=mvcc;hsqldb.write_delay=false");
    }

    public Connection createConnection() throws SQLException {
        return DriverManager.getConnection(url, "SA", "");
    }
}
