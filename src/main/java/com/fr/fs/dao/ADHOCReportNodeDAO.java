/*
 * Every method opens a fresh session. findByID and deleteByID take their class from getNodeClass,
 * which BIReportNodeDAO overrides so that the same code works on BI report nodes.
 */
package com.fr.fs.dao;

import com.fr.fs.adhoc.ADHOCReportNode;

/**
 * Stores the users' ad-hoc report nodes in the platform database.
 */
public class ADHOCReportNodeDAO extends FSDAO {

    protected Class getNodeClass() {
        return ADHOCReportNode.class;
    }

    public ADHOCReportNode findByID(long id) {
        return (ADHOCReportNode) createSession().load(getNodeClass(), id);
    }

    public boolean saveOrUpdate(ADHOCReportNode node) {
        return createSession().saveOrUpdate(node);
    }

    public boolean deleteByID(long id) {
        return createSession().deleteByPrimaryKey(getNodeClass(), id);
    }
}
