package com.fr.web;

import com.fr.web.core.SessionIDInfor;

import javax.servlet.http.HttpServletRequest;

/**
 * The repository of one request in a report session, for writing and exporting its reports.
 */
public class ReportRepositoryDeal extends RepositoryDeal {

    /**
     * Adds nothing to RepositoryDeal; resolution is in dots per inch.
     */
    public ReportRepositoryDeal(HttpServletRequest req, SessionIDInfor sessionIDInfor, int resolution) {
        super(req, sessionIDInfor, resolution);
    }
}
