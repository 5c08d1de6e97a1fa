package com.fr.data.dao;

import java.sql.Connection;

/**
 * What a JDBC DAOManager is built from: where its connections come from and the mappers of the
 * classes it stores.
 */
public interface JdbcDaoProperties {

    /**
     * @return a new connection to the database
     */
    public Connection createConnection() throws Exception;

    /**
     * @return the mappers of the classes stored in the database
     */
    public ObjectTableMapper[] getMappers();
}
