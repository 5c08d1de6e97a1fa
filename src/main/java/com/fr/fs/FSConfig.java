/*
 * Keeps one cached copy of the portal settings, read from fsconfig.xml on the first getInstance.
 * The copy is dropped whenever the Env changes, so the next call reads the new Env's file. readXML
 * fills the login, home page and title image fields from child tags, and writeXML writes them back
 * under the same tags and attributes.
 */
package com.fr.fs;

import com.fr.base.FRContext;
import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.fs.control.dao.FSDAOControl;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal's settings, kept in the settings file fsconfig.xml of the Env: the login page (its
 * image, the image being tried, an outside login URL), the home page and the title images.
 */
public class FSConfig extends XMLFileManager {
    /**
     * Cleared by the Env listener so that a changed Env is read afresh.
     */
    private static FSConfig instance;

    private String loginImageID;
    private String tempLoginImageID;
    private String loginUrl;
    private String homePageURL;
    private List titleImageIDs = new ArrayList();

    static {
        // Registered once, when the class is loaded.
        FRContext.addEnvChangedListener(new FRContext.EnvChangedListener() {
            public void envChanged() {
                instance = null;
            }
        });
    }

    /**
     * Synchronized so that concurrent first callers create and read the settings only once.
     */
    public static synchronized FSConfig getInstance() {
        if (instance == null) {
            instance = new FSConfig();
            // The file is read before the instance is handed out.
            instance.readXMLFile();
        }
        return instance;
    }

    public String fileName() {
        return "fsconfig.xml";
    }

    /**
     * @return the DAOs of the portal's stored nodes
     */
    public FSDAOControl getControl() {
        return FSDAOControl.getInstance();
    }

    public String getFSLoginImageID() {
        return loginImageID;
    }

    public void setFSLoginImageID(String id) {
        this.loginImageID = id;
    }

    public String getTempFSLoginImageID() {
        return tempLoginImageID;
    }

    public void setTempFSLoginImageID(String id) {
        this.tempLoginImageID = id;
    }

    public String getFSLoginUrl() {
        return loginUrl;
    }

    public void setFSLoginUrl(String url) {
        this.loginUrl = url;
    }

    /**
     * @return the home page's URL, "" when there is none
     */
    public String getHomePageURL() {
        // Callers get "" instead of null when no home page is set.
        return homePageURL == null ? "" : homePageURL;
    }

    public void setHomePageURL(String url) {
        this.homePageURL = url;
    }

    /**
     * Replaces the title images by the ids of the array.
     */
    public void setAllFSTitleImageIDs(JSONArray ids) {
        // Clearing first makes the array replace the list rather than add to it; optString turns
        // each entry into text.
        titleImageIDs.clear();
        for (int i = 0; i < ids.length(); i++) {
            titleImageIDs.add(ids.optString(i));
        }
    }

    public void readXML(XMLableReader reader) {
        // Only child tags carry settings; the root element's own attributes are ignored.
        if (!reader.isChildNode()) {
            return;
        }
        String tag = reader.getTagName();
        if ("Login".equals(tag)) {
            loginImageID = reader.getAttrAsString("imageID", null);
            tempLoginImageID = reader.getAttrAsString("tempImageID", null);
            loginUrl = reader.getAttrAsString("url", null);
        } else if ("HomePage".equals(tag)) {
            homePageURL = reader.getAttrAsString("url", null);
        } else if ("TitleImage".equals(tag)) {
            // Each TitleImage tag appends in file order, and readXML does not clear the list, so
            // ids already held are kept.
            titleImageIDs.add(reader.getAttrAsString("id", ""));
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("FSConfig");
        writer.startTAG("Login").attr("imageID", loginImageID).attr("tempImageID", tempLoginImageID).attr("url", loginUrl).end();
        writer.startTAG("HomePage").attr("url", homePageURL).end();
        for (int i = 0; i < titleImageIDs.size(); i++) {
            writer.startTAG("TitleImage").attr("id", (String) titleImageIDs.get(i)).end();
        }
        writer.end();
    }
}
