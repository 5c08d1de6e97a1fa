package com.fr.privilege.manager;

import com.fr.base.FRContext;
import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * The system manager's account, kept in the settings file privilege.xml of the Env. The system
 * manager is no row of the user table: his name and password are set here on the first run.
 */
public class PrivilegeManager extends XMLFileManager {
    private static PrivilegeManager instance;

    private String rootManagerName;
    private String rootManagerPassword;

    static {
        // An Env change drops the instance, so the next getInstance reads privilege.xml of the new
        // Env.
        FRContext.addEnvChangedListener(new FRContext.EnvChangedListener() {
            public void envChanged() {
                instance = null;
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls make and read only one instance.
     */
    public static synchronized PrivilegeManager getInstance() {
        if (instance == null) {
            instance = new PrivilegeManager();
            instance.readXMLFile();
        }
        return instance;
    }

    public String fileName() {
        return "privilege.xml";
    }

    /**
     * @return whether the system manager's password has been set
     */
    public boolean hasSetFSSystemPW() {
        // An empty password counts as not set, just like none.
        return rootManagerPassword != null && rootManagerPassword.length() > 0;
    }

    public String getRootManagerName() {
        return rootManagerName;
    }

    public String getRootManagerPassword() {
        return rootManagerPassword;
    }

    public void setRootManager(String name, String password) {
        this.rootManagerName = name;
        this.rootManagerPassword = password;
    }

    public void readXML(XMLableReader reader) {
        // Only the RootManager child is read; any other node leaves the fields as they are.
        if (reader.isChildNode() && "RootManager".equals(reader.getTagName())) {
            rootManagerName = reader.getAttrAsString("name", null);
            rootManagerPassword = reader.getAttrAsString("password", null);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("PrivilegeManager");
        writer.startTAG("RootManager").attr("name", rootManagerName).attr("password", rootManagerPassword).end();
        writer.end();
    }
}
