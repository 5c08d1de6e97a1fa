/*
 * Holds one row of fr_favoritenode, recording that a user marked an entry, given by its id and
 * type, as a favourite. The getters expose only the entry side. DaoObject adds the id to the hash
 * and to the equality test defined here.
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
 * A portal entry in a user's favourites. The entry is named by its type (getEntryType of the entry) and its id.
 */
public class FavoriteNode extends DaoObject {

    /**
     * Maps the id to the primary key and userid, entryid and type to INTEGER columns of width 10,
     * although the Java fields for the two ids are long.
     */
    public static final ObjectTableMapper TABLE_MAPPER =
            new ObjectTableMapper(FavoriteNode.class,
                    new Table("fr_favoritenode"),
                    new FieldColumnMapper[]{
                            new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                            new CommonFieldColumnMapper("userid", Types.INTEGER, "userid", new ColumnSize(10), false),
                            new CommonFieldColumnMapper("entryid", Types.INTEGER, "entryid", new ColumnSize(10), false),
                            new CommonFieldColumnMapper("type", Types.INTEGER, "type", new ColumnSize(10), false)
                    });

    private long userid;
    private long entryid;
    private int type;

    public FavoriteNode() {
    }

    public FavoriteNode(long userid, long entryid, int type) {
        // The id stays -1 from DaoObject until the row is saved.
        this.userid = userid;
        this.entryid = entryid;
        this.type = type;
    }

    public long getEntryid() {
        return entryid;
    }

    /**
     * This is the type of the favourite entry, which tells which kind of entry the entryid refers
     * to.
     */
    public int getType() {
        return type;
    }

    protected int hashCode4Properties() {
        // Calculated in long and narrowed to int. For example, userid 1, entryid 9 and type 3 give
        // 31 * (31 + 9) + 3 = 1243.
        return (int) (31 * (31 * userid + entryid) + type);
    }

    public boolean equals4Properties(Object obj) {
        if (!(obj instanceof FavoriteNode)) {
            return false;
        }
        FavoriteNode o = (FavoriteNode) obj;
        return o.userid == userid && o.entryid == entryid && o.type == type;
    }
}
