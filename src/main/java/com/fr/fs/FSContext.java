package com.fr.fs;

import com.fr.bi.fs.BIReportNode;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.fs.adhoc.ADHOCReportNode;
import com.fr.fs.base.entity.User;

/**
 * Readies the portal's data before its services run: on the first call, the tables of its users
 * and report nodes join the platform database.
 */
public class FSContext {
    private static boolean inited = false;

    /**
     * With inited, the mappers are registered only once, whatever the number of calls or threads.
     */
    public static synchronized void initData() {
        if (!inited) {
            FSHelper.registerNecessaryMappers(new ObjectTableMapper[]{
                    User.TABLE_MAPPER, ADHOCReportNode.TABLE_MAPPER, BIReportNode.TABLE_MAPPER
            });
            // Set only after registration has returned, so a registration that throws is tried
            // again on the next call.
            inited = true;
        }
    }
}
