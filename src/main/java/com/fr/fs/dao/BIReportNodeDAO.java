package com.fr.fs.dao;

import com.fr.bi.fs.BIReportNode;

/**
 * Stores the users' BI report nodes in the platform database.
 */
public class BIReportNodeDAO extends ADHOCReportNodeDAO {

    protected Class getNodeClass() {
        return BIReportNode.class;
    }

    public BIReportNode findByID(long id) {
        // The parent loads with getNodeClass, which here is BIReportNode, so the cast holds.
        return (BIReportNode) super.findByID(id);
    }
}
