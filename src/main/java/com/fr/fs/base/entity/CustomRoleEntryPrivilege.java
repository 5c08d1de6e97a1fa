/*
 * Holds one row of fr_customroleentryprivilege, linking a custom role id to an entry given by its
 * id and type. Its shape matches the company-role privilege, but it lives in its own table.
 * Equality and hash come from these three fields together with the id kept by DaoObject.
 */
package com.fr.fs.base.entity;

import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.fs.dao.DaoObject;

import java.sql.Types;

/**
 * A custom role's privilege on a portal entry. The entry is named by its type (getEntryType of the entry) and its id.
 */
public class CustomRoleEntryPrivilege extends DaoObject {

    /**
     * The id becomes the primary key, and roleid, entryid and type become INTEGER columns of width
     * 10, even though the first two are held as long.
     */
    public static final ObjectTableMapper TABLE_MAPPER =
            new ObjectTableMapper(CustomRoleEntryPrivilege.class,
                    new Table("fr_customroleentryprivilege"),
                    new FieldColumnMapper[]{
                            new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                            new CommonFieldColumnMapper("roleid", Types.INTEGER, "roleid", new ColumnSize(10), false),
                            new CommonFieldColumnMapper("entryid", Types.INTEGER, "entryid", new ColumnSize(10), false),
                            new CommonFieldColumnMapper("type", Types.INTEGER, "type", new ColumnSize(10), false)
                    });

    private long roleid;
    private long entryid;
    private int type;

    public CustomRoleEntryPrivilege() {
    }

    public CustomRoleEntryPrivilege(long roleid, long entryid, int type) {
        this.roleid = roleid;
        this.entryid = entryid;
        this.type = type;
    }

    protected int hashCode4Properties() {
        // Computed in long and then truncated to int. For example, roleid 3, entryid 4 and type 2
        // give 31 * (93 + 4) + 2 = 3009.
        return (int) (31 * (31 * roleid + entryid) + type);
    }

    public boolean equals4Properties(Object obj) {
        if (!(obj instanceof CustomRoleEntryPrivilege)) {
            return false;
        }
        CustomRoleEntryPrivilege o = (CustomRoleEntryPrivilege) obj;
        // The id is not compared here; DaoObject.equals checks it separately before calling this
        // method.
        return o.roleid == roleid && o.entryid == entryid && o.type == type;
    }
}
