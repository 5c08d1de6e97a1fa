package com.fr.bi.fs;

import com.fr.data.dao.ObjectTableMapper;
import com.fr.fs.adhoc.ADHOCReportNode;

/**
 * A user's saved BI report: its name, its file's path under the user's BI folder and its type,
 * stored in fr_bireportnode.
 */
public class BIReportNode extends ADHOCReportNode {

    /**
     * Maps this class to the fr_bireportnode table. All nodes of this type are read and written
     * through it.
     */
    public static final ObjectTableMapper TABLE_MAPPER = createMapper(BIReportNode.class, "fr_bireportnode");

    public BIReportNode() {
    }

    /**
     * The type is stored as given.
     */
    public BIReportNode(long userId, String reportName, String path, int type) {
        super(userId, reportName, path, type);
    }
}
