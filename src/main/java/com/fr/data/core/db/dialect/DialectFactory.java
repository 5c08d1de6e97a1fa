package com.fr.data.core.db.dialect;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Gives the Dialect of a live connection, from its database metadata.
 */
public class DialectFactory {

    /**
     * Needs an open connection, because its metadata supplies the identifier quote.
     */
    public static Dialect generateDialect(Connection conn) throws SQLException {
        return new Dialect(conn.getMetaData().getIdentifierQuoteString());
    }
}
