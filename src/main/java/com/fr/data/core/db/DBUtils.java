package com.fr.data.core.db;

import com.fr.base.FRContext;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Database helpers.
 */
public class DBUtils {

    /**
     * Closes the connection; a null one is skipped and a failure is only logged.
     */
    public static void closeConnection(Connection conn) {
        if (conn == null) {
            return;
        }
        try {
            conn.close();
        } catch (SQLException e) {
            // A failed close is logged and swallowed, so this call never throws from a finally
            // block.
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }
}
