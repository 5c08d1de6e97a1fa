/*
 * Holds, in one shared instance, the single ADHOCReportNodeDAO and BIReportNodeDAO. Both getters
 * return those same objects on every call, and the DAOs open their own sessions.
 */
package com.fr.fs.control.dao;

import com.fr.fs.dao.ADHOCReportNodeDAO;
import com.fr.fs.dao.BIReportNodeDAO;

/**
 * The DAOs of the portal's report nodes, all over the platform database.
 */
public class FSDAOControl {
    private static FSDAOControl instance = new FSDAOControl();

    private ADHOCReportNodeDAO adhocReportDAO = new ADHOCReportNodeDAO();
    private BIReportNodeDAO biReportDAO = new BIReportNodeDAO();

    public static FSDAOControl getInstance() {
        return instance;
    }

    public ADHOCReportNodeDAO getADHOCReportDAO() {
        return adhocReportDAO;
    }

    public BIReportNodeDAO getBIReportDAO() {
        return biReportDAO;
    }
}
