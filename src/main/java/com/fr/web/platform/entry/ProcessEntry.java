/*
 * Describes a process node identified by a process id and name, persisted in fr_processentry via
 * TABLE_MAPPER and exchanged as JSON. parseJSON and createJSONConfig extend the base config with
 * the same two keys, processname and processid. Equality is narrowed to ProcessEntry instances but
 * still compares only what BaseEntry compares, and hashing is inherited unchanged.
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

public class ProcessEntry extends BaseEntry {

    public static final String TYPE_PREFIX = "5";
    public static final String TABLE_NAME = "fr_processentry";

    /**
     * These stay null and 0 until parseJSON or the setters fill them.
     */
    private String processname = null;
    private long processid = 0;


    /**
     * Beyond the base columns, this maps processid and processname; only description carries true
     * in the final flag.
     */
    public static final ObjectTableMapper TABLE_MAPPER =
            new ObjectTableMapper(ProcessEntry.class,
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
                            }
            );

    public ProcessEntry() {
    }

    public ProcessEntry(String id) {
        super(id);
    }

    public ProcessEntry(String id, String name) {
        super(id, name);
    }

    /**
     * Both keys are required.
     */
    @Override
    public void parseJSON(JSONObject config) throws JSONException {
        // The base fields are set before the process keys are read, so a missing processid leaves
        // the entry partly updated.
        super.parseJSON(config);
        this.setProcessName(config.getString("processname"));
        this.setProcessId(config.getLong("processid"));
    }

    @Override
    public JSONObject createJSONConfig() throws JSONException {
        // org.json's put drops a null processname, so the output then lacks that key and parseJSON
        // would reject it.
        JSONObject jo = super.createJSONConfig();
        jo.put("processname", this.getProcessName());
        jo.put("processid", this.getProcessId());
        return jo;
    }

    @Override
    public String getTypePrefix() {
        return TYPE_PREFIX;
    }

    @Override
    public boolean equals4Properties(Object o) {
        // Objects of other types are never equal. For a ProcessEntry only the base properties are
        // compared, so processname and processid take no part, and entries that differ only in
        // those count as equal.
        if (!(o instanceof ProcessEntry)) {
            return false;
        } else {
            return super.equals4Properties(o);
        }
    }

    @Override
    public int getEntryType() {
        // Kept in step with TYPE_PREFIX, "5".
        return 5;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getProcessName() {
        return processname;
    }

    public void setProcessName(String processname) {
        this.processname = processname;
    }

    public long getProcessId() {
        return processid;
    }

    public void setProcessId(long processid) {
        this.processid = processid;
    }
}
