package com.fr.data.dao;

/**
 * Builds DAOManagers.
 */
public class DAOManagerFactory {

    /**
     * @param properties the database and the mappers
     * @return a DAOManager storing the mapped classes in that database through JDBC
     */
    public static DAOManager createJDBCDAOManager(JdbcDaoProperties properties) {
        // Each call builds a new manager and indexes its mappers from the properties at once.
        return new DAOManager(properties);
    }
}
