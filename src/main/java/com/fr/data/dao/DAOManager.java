package com.fr.data.dao;

import com.fr.data.core.db.DBUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores the mapped classes in one database through JDBC, and starts the sessions that do it.
 */
public class DAOManager {
    private JdbcDaoProperties properties;
    private Map mappers = new HashMap();

    DAOManager(JdbcDaoProperties properties) {
        this.properties = properties;
        ObjectTableMapper[] array = properties.getMappers();
        for (int i = 0; i < array.length; i++) {
            // Keyed by the exact class; when a class is listed twice, the later mapper in the
            // array wins.
            mappers.put(array[i].getClassType(), array[i]);
        }
    }

    /**
     * @return a new session over this manager's database
     */
    public DAOSession startSession() {
        return new DAOSession(this);
    }

    /**
     * Each call opens a new connection through the properties, and the caller closes it.
     */
    Connection createConnection() throws Exception {
        return properties.createConnection();
    }

    /**
     * @param cls a mapped class
     * @return its mapper
     * @throws DAOException if the class is not mapped
     */
    public ObjectTableMapper getMapper(Class cls) {
        ObjectTableMapper mapper = (ObjectTableMapper) mappers.get(cls);
        if (mapper == null) {
            // Only the exact class is looked up, so a subclass of a mapped class is not found.
            throw new DAOException("No table mapper for " + cls.getName());
        }
        return mapper;
    }

    /**
     * Creates each table of the mappers (and each join table of their relations) that the database
     * does not have yet.
     */
    public void checkTables() throws Exception {
        // One connection serves every existence check and CREATE TABLE, and it is closed in
        // finally.
        Connection conn = createConnection();
        try {
            Statement statement = conn.createStatement();
            ObjectTableMapper[] array = (ObjectTableMapper[]) mappers.values().toArray(new ObjectTableMapper[mappers.size()]);
            for (int i = 0; i < array.length; i++) {
                String tableName = array[i].getTable().getName();
                // An existing table is left as it is, so a changed mapper does not alter a table
                // that is already there.
                if (!hasTable(conn, tableName)) {
                    statement.execute(array[i].createTableSQL());
                }
                MToMRelationFCMapper[] relations = array[i].getMToMMappers();
                for (int j = 0; j < relations.length; j++) {
                    // For example, the owner table report with the field users gives the join
                    // table report_users.
                    String joinTable = relations[j].getJoinTableName(tableName);
                    if (!hasTable(conn, joinTable)) {
                        // The pair of ids is the key, so the same owner and related object are
                        // linked at most once.
                        statement.execute("CREATE TABLE " + joinTable + " (ownerid BIGINT NOT NULL, relatedid BIGINT NOT NULL, PRIMARY KEY (ownerid, relatedid))");
                    }
                }
            }
            statement.close();
        } finally {
            DBUtils.closeConnection(conn);
        }
    }

    private static boolean hasTable(Connection conn, String name) throws Exception {
        DatabaseMetaData meta = conn.getMetaData();
        // The name is cased the way the database stores unquoted names, so that getTables matches
        // it. For example, report_users is looked up as REPORT_USERS where names are stored in
        // upper case.
        String stored = meta.storesUpperCaseIdentifiers() ? name.toUpperCase()
                : meta.storesLowerCaseIdentifiers() ? name.toLowerCase() : name;
        // "_" matches any character in a name pattern
        stored = stored.replaceAll("_", java.util.regex.Matcher.quoteReplacement(meta.getSearchStringEscape() + "_"));
        // Only tables count, not views; any matching row means the table exists.
        ResultSet rs = meta.getTables(null, null, stored, new String[]{"TABLE"});
        try {
            return rs.next();
        } finally {
            rs.close();
        }
    }
}
