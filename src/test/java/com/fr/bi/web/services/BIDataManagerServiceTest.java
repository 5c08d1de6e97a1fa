/*
 * Drives the BI data manager commands over the test web server, first as the logged-in system
 * manager and then without a login. setUpEnv, which the other service tests also use, builds a
 * fresh Env folder, seeds two related tables in the HSQLDB connection and logs in; sql runs single
 * statements and packageConfig gives a package JSON over those tables. Each test must put back the
 * Env that setUpEnv returns, because the current Env is static and shared by every test in the
 * run.
 */
package com.fr.bi.web.services;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.base.file.DatasourceManager;
import com.fr.web.WebServer;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.Statement;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BIDataManagerServiceTest {

    /**
     * Makes the test server's Env a new folder holding the shipped data connections and a server
     * table data RATES (a text file), and creates in the shipped connection BI_CUSTOMER (1 Ann
     * North, 2 Bob South, 3 Cid North) and BI_ORDERS (six orders: customer 1 + i % 3, amount
     * 10 * (1 + i % 3)), BI_ORDERS.CUSTOMER_ID referring to BI_CUSTOMER.ID; logs in the system
     * manager. Answers the Env it replaced.
     */
    public static Env setUpEnv() throws Exception {
        WebServer.start();
        Env old = FRContext.getCurrentEnv();
        File env = Files.createTempDirectory("biweb").toFile();
        new File(env, "resources").mkdirs();
        // Read relative to the working directory, so the tests must run from the project root.
        String ds = new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/resources/datasource.xml")), "UTF-8");
        // Adds the RATES definition as the first entry of the table data map and keeps the shipped
        // entries after it.
        Files.write(new File(env, "resources/datasource.xml").toPath(), ds.replace("<TableDataMap>", "<TableDataMap>"
                + "<TableData name=\"RATES\" class=\"com.fr.data.impl.TextTableData\">"
                + "<TextTableDataAttr delimiter=\",\" needColumnName=\"true\" filePath=\"rates.csv\"/></TableData>").getBytes("UTF-8"));
        // needColumnName makes the first line the header, which gives columns REGION and RATE and
        // two rows.
        Files.write(new File(env, "rates.csv").toPath(), "REGION,RATE\nNorth,2\nSouth,3\n".getBytes("UTF-8"));
        FRContext.setCurrentEnv(new LocalEnv(env.getPath()));

        Connection conn = DatasourceManager.getInstance().getConnection("HSQLDB").createConnection();
        Statement st = conn.createStatement();
        // Orders are dropped first because they refer to customers; the database refuses to drop
        // BI_CUSTOMER while that reference exists.
        st.execute("DROP TABLE BI_ORDERS IF EXISTS");
        st.execute("DROP TABLE BI_CUSTOMER IF EXISTS");
        st.execute("CREATE TABLE BI_CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(20), REGION VARCHAR(20))");
        st.execute("CREATE TABLE BI_ORDERS (ID INT PRIMARY KEY, CUSTOMER_ID INT REFERENCES BI_CUSTOMER(ID), AMOUNT DOUBLE)");
        st.execute("INSERT INTO BI_CUSTOMER VALUES (1, 'Ann', 'North'), (2, 'Bob', 'South'), (3, 'Cid', 'North')");
        for (int i = 0; i < 6; i++) {
            // For i = 0 to 5 the customer is 1, 2, 3, 1, 2, 3 and the amount 10, 20, 30, 10, 20,
            // 30, so the sums per customer are 20, 40 and 60, and 120 in all.
            st.execute("INSERT INTO BI_ORDERS VALUES (" + i + ", " + (1 + i % 3) + ", " + (10 * (1 + i % 3)) + ")");
        }
        conn.close();

        // Cleared cookies start a new browser session; the password is set before the login that
        // uses it.
        WebServer.clearCookies();
        WebServer.get("op=fs_load&cmd=setSystemManagerPW&fsusername=admin&fspassword=pw1");
        WebServer.get("op=fs_load&cmd=login&fsusername=admin&fspassword=pw1");
        return old;
    }

    /**
     * Runs a statement in the shipped connection.
     */
    static void sql(String statement) throws Exception {
        // Each call opens and closes a connection of its own.
        Connection conn = DatasourceManager.getInstance().getConnection("HSQLDB").createConnection();
        conn.createStatement().execute(statement);
        conn.close();
    }

    /**
     * A package of BI_CUSTOMER (columns 0 and 2 shown) and BI_ORDERS (all shown), joined by
     * BI_ORDERS.CUSTOMER_ID to BI_CUSTOMER.ID; the name is inserted unescaped, so it must not
     * contain a quote.
     */
    static String packageConfig(String name) {
        return "{dsName:'" + name + "',tableArray:["
                + "{dbName:'HSQLDB',tableName:'BI_CUSTOMER',isDB:true,pos:{x:0,y:0},visibleArray:[0,2],"
                + "fields:[{value:'ID',type:4},{value:'NAME',type:12},{value:'REGION',type:12}]},"
                + "{dbName:'HSQLDB',tableName:'BI_ORDERS',isDB:true,pos:{x:200,y:0},visibleArray:[0,1,2],"
                + "fields:[{value:'ID',type:4},{value:'CUSTOMER_ID',type:4},{value:'AMOUNT',type:8}]}],"
                + "connectionArray:[{table1:{dbName:'HSQLDB',tableName:'BI_ORDERS',isDB:true,index:'CUSTOMER_ID'},"
                + "table2:{dbName:'HSQLDB',tableName:'BI_CUSTOMER',isDB:true,index:'ID'}}],semantic:{}}";
    }

    private static String manager(String query) throws Exception {
        return WebServer.get("op=fr_bi_manager&" + query);
    }

    /**
     * The system manager makes, lists, reads, renames and removes a package, which is kept in
     * bidatasource.xml; browses the connections, the tables with their foreign keys and the
     * server table data; others may not.
     */
    @Test
    public void packageMadeListedRenamedRemoved() throws Exception {
        Env old = setUpEnv();
        try {
            // The manager page names the command it uses to load packages.
            assertTrue(manager("cmd=bi_data_manager").contains("get_bi_datasources"));
            manager("cmd=edit_bi_ds&config=" + URLEncoder.encode(packageConfig("sales"), "UTF-8"));
            assertEquals("[{\"text\":\"sales\",\"value\":\"sales\"}]", manager("cmd=get_bi_datasources"));
            // Tables of a connection are listed as the connection name and the table name joined
            // by two underscores.
            assertEquals("[\"HSQLDB__BI_CUSTOMER\",\"HSQLDB__BI_ORDERS\"]",
                    new JSONArray(manager("cmd=get_all_datasource")).getJSONObject(0).getJSONArray("child").toString());
            JSONObject pack = new JSONObject(manager("cmd=get_bi_data_source&dsName=sales"));
            assertEquals("BI_ORDERS", pack.getJSONArray("tableArray").getJSONObject(1).getString("tableName"));
            String file = FRContext.getCurrentEnv().getPath() + "/resources/bidatasource.xml";
            assertTrue(new String(Files.readAllBytes(Paths.get(file)), "UTF-8").contains("name=\"sales\""));

            manager("cmd=edit_bi_ds_name&oldName=sales&newName=orders");
            assertEquals("[{\"text\":\"orders\",\"value\":\"orders\"}]", manager("cmd=get_bi_datasources"));
            manager("cmd=remove_bi_ds&dsName=orders");
            assertEquals("[]", manager("cmd=get_bi_datasources"));
            // After the removal, the saved file no longer mentions the renamed package.
            assertTrue(!new String(Files.readAllBytes(Paths.get(file)), "UTF-8").contains("orders"));

            JSONArray dbs = new JSONArray(manager("cmd=get_db_names"));
            assertEquals("HSQLDB", dbs.getJSONObject(0).getString("value"));
            // The last entry is not a database connection.
            assertEquals(false, dbs.getJSONObject(dbs.length() - 1).getBoolean("isDB"));
            JSONObject rel = new JSONArray(manager("cmd=get_db_table_columns&db=HSQLDB&table=BI_ORDERS")).getJSONObject(0);
            // The foreign key of BI_ORDERS brings BI_CUSTOMER into the answer, giving two tables
            // and one relation.
            assertEquals(2, rel.getJSONArray("table").length());
            assertEquals(1, rel.getJSONArray("relation").length());
            // The RATES columns come from the header line of rates.csv.
            String rates = manager("cmd=get_server_tabledata_columns&table=RATES");
            assertTrue(rates.contains("REGION") && rates.contains("RATE"));
            assertEquals("", manager("cmd=add_bi_ds"));

            // Without the login cookie, every manager command answers "No privilege." instead of
            // data.
            WebServer.clearCookies();
            assertEquals("No privilege.", manager("cmd=get_bi_datasources"));
            assertEquals("No privilege.", manager("cmd=bi_data_manager"));
            assertEquals("No privilege.", manager("cmd=get_all_datasource"));
            assertEquals("No privilege.", manager("cmd=get_db_table_columns&db=HSQLDB&table=BI_ORDERS"));
            assertEquals("No privilege.", manager("cmd=get_server_tabledata_columns&table=RATES"));
        } finally {
            // Restores the Env even when an assertion fails.
            FRContext.setCurrentEnv(old);
        }
    }
}
