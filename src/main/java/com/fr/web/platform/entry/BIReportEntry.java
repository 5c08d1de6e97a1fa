/*
 * Describes a BI report node of the entry tree, stored in the fr_bireportentry table through
 * TABLE_MAPPER and exchanged as JSON. It adds a package name to what BaseEntry holds. parseJSON
 * reads the package name when it is present, and createJSONConfig writes it after the fields built
 * by createShowJSONConfig. The equality and hash hooks both fold the package name in, so they
 * agree with each other.
 */
package com.fr.web.platform.entry;

import com.fr.base.core.ComparatorUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;

import java.sql.Types;

public class BIReportEntry extends BaseEntry {

    /**
     * The string form of the number that getEntryType returns, 7.
     */
    public static final String TYPE_PREFIX = "7";

    public static final String TABLE_NAME = "fr_bireportentry";

    public static final String PACKAGENAME = "packageName";

    /**
     * Binds this class to its table: each mapper pairs a property with a column, an SQL type and a
     * size. The final flag is true only for description.
     */
    public static final ObjectTableMapper TABLE_MAPPER =
            new ObjectTableMapper(BIReportEntry.class,
                    new Table(TABLE_NAME),
                    new FieldColumnMapper[] {
                            new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                            new CommonFieldColumnMapper("parentId", Types.INTEGER, "parent",
                                    new ColumnSize(10), false),
                            new CommonFieldColumnMapper("displayName", Types.VARCHAR,
                                    "name", new ColumnSize(255), false),
                            new CommonFieldColumnMapper("packageName", Types.VARCHAR,
                                    PACKAGENAME, new ColumnSize(255), false),
                            new CommonFieldColumnMapper("tableName", Types.VARCHAR,
                                    "tableName", new ColumnSize(255), false),
                            new CommonFieldColumnMapper("description", Types.VARCHAR,
                                    "description", new ColumnSize(255), true),
                    });

    private String packageName = "";
    private String tableName = "";

    @Override
    public int getEntryType() {
        return 7;
    }

    @Override
    public String getTypePrefix() {
        return TYPE_PREFIX;
    }

    public void parseJSON(JSONObject config) throws JSONException {
        super.parseJSON(config);
        // packageName is optional in the input; when absent the current value, "" by default, is
        // kept.
        if(config.has(PACKAGENAME)) {
            this.setPackageName(config.getString(PACKAGENAME));
        }
    }

    /**
     * The full config is the display config plus packageName, so a client given only
     * createShowJSONConfig never sees the package name.
     */
    public JSONObject createJSONConfig() throws JSONException {
        JSONObject jo = this.createShowJSONConfig();
        jo.put(PACKAGENAME, this.getPackageName());
        return jo;
    }

    public JSONObject createShowJSONConfig() throws JSONException {
        // Calls the BaseEntry version directly, because this.createJSONConfig starts from this
        // method and calling it here would loop forever.
        JSONObject jo = super.createJSONConfig();
        jo.put("nodeicon", "bi");
        return jo;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    protected int hashCode4Properties() {
        // Extends the base hash with the usual 31 multiplier; a null packageName adds 0 instead of
        // throwing.
        return 31 * super.hashCode4Properties() + (this.getPackageName() == null ? 0 : this.getPackageName().hashCode());
    }

    public boolean equals4Properties(Object o) {
        // An object of another type is never equal, even when its BaseEntry fields match; for a
        // BIReportEntry, both the base properties and packageName must agree.
        if(o instanceof BIReportEntry) {
            return super.equals4Properties(o) && ComparatorUtils.equals(((BIReportEntry)o).getPackageName(), this.getPackageName());
        } else {
            return false;
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
