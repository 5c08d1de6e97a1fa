/*
 * Describes a portal entry that analyses one server data set by name. It holds BaseEntry's fields
 * plus tableDataName, which TABLE_MAPPER maps to columns of fr_analysisentry and which JSON
 * carries under "tabledataname". Its typed ids start with "4", and its entry type is 4.
 */
package com.fr.web.platform.entry;

import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.Types;

/**
 * Portal entry for an ad-hoc analysis of a server data set, stored in fr_analysisentry.
 */
public class AnalysisEntry extends BaseEntry {

    /**
     * Put in front of the numeric id in JSON ids, so "47" is this kind's id 7; parseJSON strips it
     * again by its length.
     */
    public static final String TYPE_PREFIX = "4";

    public static final String TABLEDATANAME = "tabledataname";

    /**
     * Column names differ from field names for parentId ("parent") and displayName ("name"), while
     * the data-set name's column shares its name with the JSON key TABLEDATANAME.
     */
    public static final ObjectTableMapper TABLE_MAPPER =
            new ObjectTableMapper(AnalysisEntry.class,
                    new Table("fr_analysisentry"),
                    new FieldColumnMapper[]{
                            new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                            new CommonFieldColumnMapper("parentId", Types.INTEGER, "parent", new ColumnSize(10), false),
                            new CommonFieldColumnMapper("displayName", Types.VARCHAR, "name", new ColumnSize(255), false),
                            new CommonFieldColumnMapper("description", Types.VARCHAR, "description", new ColumnSize(255), true),
                            new CommonFieldColumnMapper("tableDataName", Types.VARCHAR, TABLEDATANAME, new ColumnSize(255), false)
                    });

    private String tableDataName;

    /**
     * @return the name of the server data set analysed
     */
    public String getTableDataName() {
        return tableDataName;
    }

    public void setTableDataName(String tableDataName) {
        this.tableDataName = tableDataName;
    }

    /**
     * Unlike the base fields, tabledataname is required: getString throws JSONException when the
     * key is missing, after the base fields have already been set.
     */
    public void parseJSON(JSONObject config) throws JSONException {
        super.parseJSON(config);
        setTableDataName(config.getString(TABLEDATANAME));
    }

    /**
     * Adds the data-set name to the base JSON; put returns the same object, so the call chains.
     */
    public JSONObject createJSONConfig() throws JSONException {
        return super.createJSONConfig().put(TABLEDATANAME, getTableDataName());
    }

    public String getTypePrefix() {
        return TYPE_PREFIX;
    }

    /**
     * Agrees with TYPE_PREFIX and with the kind list on Entry, where 4 is analysis.
     */
    public int getEntryType() {
        return 4;
    }
}
