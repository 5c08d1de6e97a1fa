/*
 * Checks DatasourceManager against the Env that BITestDB.setUp writes. It verifies the connection
 * and the RATES server table data that the Env lists, then reads JDBC metadata through that
 * connection, including the ORDERS-to-CUSTOMER foreign key, which is collected into a
 * BIDBTableRelation.
 */
package com.fr.base.file;

import com.fr.bi.data.BITestDB;
import com.fr.bi.data.db.BIDBTableRelation;
import com.fr.bi.data.db.BITable;
import com.fr.bi.util.BIDataUtils;
import org.json.JSONObject;
import org.junit.Test;

import java.sql.Connection;
import java.sql.Types;
import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class DatasourceManagerTest {

    /**
     * The connections and server table data come from the Env's settings; a named connection
     * opens over JDBC and its tables are browsed with their foreign keys (get_db_names,
     * get_db_table_columns, get_server_tabledata_columns).
     */
    @Test
    public void connectionsFromEnvSettings() throws Exception {
        // setUp must run first: it makes a new Env current whose settings name the single
        // connection "connections", with 3 orders.
        BITestDB.setUp("connections", 3);
        Iterator names = DatasourceManager.getInstance().getConnectionNameIterator();
        assertEquals("connections", names.next());
        assertFalse(names.hasNext());
        // Unknown connection and table data names give null.
        assertNull(DatasourceManager.getInstance().getConnection("none"));
        assertNull(DatasourceManager.getInstance().getTableData("none"));
        // rates.csv has a header row, so RATES has the two columns REGION at index 0 and RATE at
        // index 1.
        BITable rates = BIDataUtils.getServerBITable("RATES");
        assertEquals("RATE", rates.getBIColumn(1).getColumnName());
        assertEquals(2, rates.getBIColumnLength());

        // The connection is created from the named settings entry and must be closed by this test.
        Connection conn = DatasourceManager.getInstance().getConnection("connections").createConnection();
        try {
            BITable orders = BIDataUtils.getDBTable(conn, "ORDERS");
            assertEquals(4, orders.getBIColumnLength());
            // Indexes follow the table's column order ID, CUSTOMER_ID, AMOUNT, ODATE, so AMOUNT is
            // at 2, and its DOUBLE SQL type is kept.
            assertEquals(2, orders.getBIColumnIndex("AMOUNT"));
            assertEquals(Types.DOUBLE, orders.getBIColumn(2).getType());
            BIDBTableRelation relation = new BIDBTableRelation("connections");
            // Starting from CUSTOMER, the referring ORDERS table is found through its foreign key,
            // so the relation holds both tables.
            BIDataUtils.getForeignTable(relation, conn, "CUSTOMER");
            JSONObject jo = relation.createJSON();
            assertEquals(2, jo.getJSONArray("table").length());
            JSONObject r = jo.getJSONArray("relation").getJSONObject(0);
            // The relation is rebuilt as text from each side's table name and index column to
            // check direction and columns at once.
            assertEquals("ORDERS.CUSTOMER_ID=CUSTOMER.ID", r.getJSONObject("table1").getString("tableName") + "."
                    + r.getJSONObject("table1").getString("index") + "=" + r.getJSONObject("table2").getString("tableName")
                    + "." + r.getJSONObject("table2").getString("index"));
        } finally {
            // The connection is closed even when an assertion fails.
            conn.close();
        }
    }
}
