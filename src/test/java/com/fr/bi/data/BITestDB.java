/*
 * Test data shared by the datasource and BI tests. setUp writes the Env's files, makes that Env
 * current and fills the database through it. createPackage describes the same tables as a
 * BITableDataPackage. setUp must run before any DatasourceManager lookup, because the connection
 * settings come from the Env it installs.
 */
package com.fr.bi.data;

import com.fr.base.FRContext;
import com.fr.base.dav.LocalEnv;
import com.fr.base.file.DatasourceManager;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

/**
 * A temporary Env whose settings name one HSQLDB connection over an in-memory database of the same
 * name
 * holding CUSTOMER (3 rows) and ORDERS (each row i: customer 1 + i % 3, amount 10 * (1 + i % 3),
 * date 2024-(1 + i % 3)-15), ORDERS.CUSTOMER_ID referring to CUSTOMER.ID; a server table data
 * RATES (a text file: REGION, RATE); and a package of the two tables.
 */
public class BITestDB {
    /**
     * Returns the Env root so callers can inspect files written under it.
     */
    public static File setUp(String database, int orders) throws Exception {
        File env = Files.createTempDirectory("bienv").toFile();
        // datasource.xml goes under resources; rates.csv is written at the Env root, matching the
        // bare filePath in the settings.
        new File(env, "resources").mkdirs();
        FileOutputStream out = new FileOutputStream(new File(env, "resources/datasource.xml"));
        // The database name serves both as the connection name and as the HSQLDB in-memory
        // database name, so each name gives its own database.
        out.write(("<DatasourceManager><ConnectionMap><Connection name=\"" + database + "\" class=\"com.fr.data.impl.Connection\""
                + " driver=\"org.hsqldb.jdbc.JDBCDriver\" url=\"jdbc:hsqldb:mem:" + database + "\" user=\"SA\" password=\"\"/>"
                + "</ConnectionMap><TableDataMap><TableData name=\"RATES\" class=\"com.fr.data.impl.TextTableData\">"
                + "<TextTableDataAttr delimiter=\",\" needColumnName=\"true\" filePath=\"rates.csv\"/></TableData>"
                + "</TableDataMap></DatasourceManager>").getBytes("UTF-8"));
        out.close();
        out = new FileOutputStream(new File(env, "rates.csv"));
        out.write("REGION,RATE\nNorth,2\nSouth,3\n".getBytes("UTF-8"));
        out.close();
        FRContext.setCurrentEnv(new LocalEnv(env.getPath()));
        // The connection is opened through the manager after setCurrentEnv, so it comes from the
        // settings just written.
        Connection conn = DatasourceManager.getInstance().getConnection(database).createConnection();
        Statement st = conn.createStatement();
        st.execute("CREATE TABLE CUSTOMER (ID INT PRIMARY KEY, NAME VARCHAR(20), REGION VARCHAR(20))");
        // The REFERENCES clause creates the foreign key that relation lookups later find.
        st.execute("CREATE TABLE ORDERS (ID INT PRIMARY KEY, CUSTOMER_ID INT REFERENCES CUSTOMER(ID), AMOUNT DOUBLE, ODATE DATE)");
        st.execute("INSERT INTO CUSTOMER VALUES (1, 'Ann', 'North'), (2, 'Bob', 'South'), (3, 'Cid', 'North')");
        PreparedStatement ps = conn.prepareStatement("INSERT INTO ORDERS VALUES (?, ?, ?, ?)");
        // For orders = 6, i = 0..5 gives customers 1,2,3,1,2,3, amounts 10,20,30,10,20,30 and
        // months 01,02,03 repeated.
        for (int i = 0; i < orders; i++) {
            ps.setInt(1, i);
            ps.setInt(2, 1 + i % 3);
            ps.setDouble(3, 10 * (1 + i % 3));
            // The month is written as one digit after "0", which works because 1 + i % 3 is at
            // most 3.
            ps.setDate(4, java.sql.Date.valueOf("2024-0" + (1 + i % 3) + "-15"));
            ps.addBatch();
        }
        // The batch sends every row at once, which keeps large counts such as 70000 rows quick to
        // insert.
        ps.executeBatch();
        conn.close();
        return env;
    }

    public static BITableDataPackage createPackage(String database) throws Exception {
        BITableDataPackage pack = new BITableDataPackage();
        // Each dbName is written as BITEST and replaced with the database name. The
        // connectionArray links ORDERS.CUSTOMER_ID to CUSTOMER.ID, matching the database's foreign
        // key.
        pack.parseJSON(new JSONObject(("{tableArray:["
                + "{dbName:'BITEST',tableName:'CUSTOMER',isDB:true,pos:{x:0,y:0},visibleArray:[0,1,2],"
                + "fields:[{value:'ID',type:4},{value:'NAME',type:12},{value:'REGION',type:12}]},"
                + "{dbName:'BITEST',tableName:'ORDERS',isDB:true,pos:{x:200,y:0},visibleArray:[0,1,2,3],"
                + "fields:[{value:'ID',type:4},{value:'CUSTOMER_ID',type:4},{value:'AMOUNT',type:8},{value:'ODATE',type:91}]}],"
                + "connectionArray:[{table1:{dbName:'BITEST',tableName:'ORDERS',isDB:true,index:'CUSTOMER_ID'},"
                + "table2:{dbName:'BITEST',tableName:'CUSTOMER',isDB:true,index:'ID'}}]}").replace("BITEST", database)));
        return pack;
    }
}
