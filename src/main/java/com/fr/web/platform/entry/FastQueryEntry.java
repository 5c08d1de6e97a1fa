/*
 * Describes a fast query node tied to a process, persisted in fr_fastqueryentry via TABLE_MAPPER
 * and round-tripped through JSON. parseJSON fills the base fields and then four required process
 * properties. createJSONConfig writes the same four keys on top of the base config, so a config it
 * produces from a fully set entry carries every key that parseJSON demands.
 */
package com.fr.web.platform.entry;

import org.json.JSONException;
import org.json.JSONObject;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;

import java.sql.Types;

public class FastQueryEntry extends BaseEntry {
    public static final String TYPE_PREFIX = "6";
    public static final String TABLE_NAME = "fr_fastqueryentry";

    /**
     * The string fields start null and processid starts at 0 until parseJSON or a setter fills
     * them.
     */
    private String processname = null;
    private String showname = null;
    private String conditions = null;
    private long processid = 0;


    /**
     * Besides the base columns, this maps the four process properties; the final flag is true only
     * for description, so all four process columns carry false.
     */
    public static final ObjectTableMapper TABLE_MAPPER =
            new ObjectTableMapper(FastQueryEntry.class,
                    new Table(TABLE_NAME),
                    new FieldColumnMapper[]{
                            new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                            new CommonFieldColumnMapper("parentId", Types.INTEGER, "parent",
                                    new ColumnSize(10), false),
                            new CommonFieldColumnMapper("displayName", Types.VARCHAR, "name",
                                    new ColumnSize(255), false),
                            new CommonFieldColumnMapper("description", Types.VARCHAR, "description",
                                    new ColumnSize(255), true),
                            new CommonFieldColumnMapper("processid", Types.INTEGER, "processid",
                                    new ColumnSize(10), false),
                            new CommonFieldColumnMapper("processname", Types.VARCHAR, "processname",
                                    new ColumnSize(255), false),
                            new CommonFieldColumnMapper("showname", Types.VARCHAR, "showname",
                                    new ColumnSize(255), false),
                            new CommonFieldColumnMapper("conditions", Types.VARCHAR, "conditions",
                                    new ColumnSize(255), false)
                    }
            );


    /**
     * All four keys are required; getString and getLong throw JSONException when a key is missing
     * or of the wrong type.
     */
    @Override
    public void parseJSON(JSONObject config) throws JSONException {
        // Base fields are read first, so a failure on a later key leaves the entry partly updated:
        // earlier keys are already set and later ones are untouched.
        super.parseJSON(config);
        this.setProcessname(config.getString("processname"));
        this.setProcessid(config.getLong("processid"));
        // showname and conditions arrive as arrays and are stored as their JSON text, e.g.
        // ["a","b"] becomes the string "[\"a\",\"b\"]"; that text, as createJSONConfig writes
        // it, is read back unchanged.
        this.setShowname(config.getString("showname"));
        this.setConditions(config.getString("conditions"));


    }

    @Override
    public JSONObject createJSONConfig() throws JSONException {
        // org.json's put removes a key whose value is null, so any of processname, showname or
        // conditions still unset is left out of the result, and parseJSON would then throw when
        // reading that config back.
        JSONObject jo = super.createJSONConfig();
        jo.put("processname", this.getProcessname());
        // processid goes out as a JSON number, which getLong in parseJSON reads back as a long.
        jo.put("processid", this.getProcessid());
        jo.put("showname", this.getShowname());
        jo.put("conditions", this.getConditions());
        return jo;
    }

    @Override
    public int getEntryType() {
        // Kept in step with TYPE_PREFIX, "6".
        return  6;
    }

    @Override
    public String getTypePrefix() {
        return  TYPE_PREFIX;
    }

    public String getProcessname() {
        return processname;
    }

    public void setProcessname(String processname) {
        this.processname = processname;
    }

    public long getProcessid() {
        return processid;
    }

    public void setProcessid(long processid) {
        this.processid = processid;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }
}
