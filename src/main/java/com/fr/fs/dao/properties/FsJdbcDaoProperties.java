/*
 * Supplies the DAO layer with its JDBC connection and the table mappers it manages. Connections
 * come from the platform database. The mapper list joins ten fixed mappers for portal entries,
 * entry privileges and favourites with those FSHelper returns, and it is built anew on each call.
 */
package com.fr.fs.dao.properties;

import com.fr.data.dao.JdbcDaoProperties;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.fs.FSHelper;
import com.fr.fs.base.entity.CompanyRoleEntryPrivilege;
import com.fr.fs.base.entity.CustomRoleEntryPrivilege;
import com.fr.fs.base.entity.FavoriteNode;
import com.fr.fs.schedule.entry.ReportletEntry;
import com.fr.web.core.db.PlatformDB;
import com.fr.web.platform.entry.AnalysisEntry;
import com.fr.web.platform.entry.BIReportEntry;
import com.fr.web.platform.entry.FastQueryEntry;
import com.fr.web.platform.entry.FileEntry;
import com.fr.web.platform.entry.ProcessEntry;
import com.fr.web.platform.entry.URLEntry;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The platform database and the classes it stores: the portal entries, their privilege and
 * favourite rows, and the mappers the plates register through FSHelper.
 */
public class FsJdbcDaoProperties implements JdbcDaoProperties {

    public Connection createConnection() throws Exception {
        return PlatformDB.getDB().createConnection();
    }

    /**
     * A new ArrayList is needed because Arrays.asList returns a fixed-size list, on which addAll
     * would throw UnsupportedOperationException.
     */
    public ObjectTableMapper[] getMappers() {
        List list = new ArrayList(Arrays.asList(new ObjectTableMapper[]{
                FileEntry.TABLE_MAPPER,
                ReportletEntry.TABLE_MAPPER,
                URLEntry.TABLE_MAPPER,
                AnalysisEntry.TABLE_MAPPER,
                ProcessEntry.TABLE_MAPPER,
                FastQueryEntry.TABLE_MAPPER,
                BIReportEntry.TABLE_MAPPER,
                CustomRoleEntryPrivilege.TABLE_MAPPER,
                CompanyRoleEntryPrivilege.TABLE_MAPPER,
                FavoriteNode.TABLE_MAPPER
        }));
        // FSHelper's mappers are appended after the fixed ten, so the fixed ones come first in the
        // returned array.
        list.addAll(Arrays.asList(FSHelper.getNecessaryMappers()));
        // The array passed in is sized to the list, so toArray fills and returns it. The cast is
        // needed because the list is raw.
        return (ObjectTableMapper[]) list.toArray(new ObjectTableMapper[list.size()]);
    }
}
