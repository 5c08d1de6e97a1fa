package com.fr.data.impl;

import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.sql.DriverManager;

/**
 * A named data connection of the Env: a JDBC driver, URL, user and password, from which a new
 * java.sql.Connection is opened on each call to createConnection.
 */
public class Connection implements XMLable {
    private String driver;
    private String url;
    private String user;
    private String password;

    public Connection() {
    }

    /**
     * Opens a new JDBC connection; the caller closes it.
     */
    public java.sql.Connection createConnection() throws Exception {
        // A blank driver skips explicit loading, which leaves DriverManager to find a registered
        // driver for the URL.
        if (driver != null && driver.length() > 0) {
            Class.forName(driver);
        }
        // Every call opens a new connection; nothing is pooled or cached here.
        return DriverManager.getConnection(url, user, password);
    }

    public void readXML(XMLableReader reader) {
        // All four attributes are read at once, and any missing one becomes null.
        if (reader.isAttr()) {
            driver = reader.getAttrAsString("driver", null);
            url = reader.getAttrAsString("url", null);
            user = reader.getAttrAsString("user", null);
            password = reader.getAttrAsString("password", null);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.attr("driver", driver).attr("url", url).attr("user", user).attr("password", password);
    }

    /**
     * A shallow copy is enough, since all fields are Strings.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
