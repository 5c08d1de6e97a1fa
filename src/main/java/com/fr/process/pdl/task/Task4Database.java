/*
 * Persists one row of fr_task4database for a system id and a field name, holding that field's
 * values as JSON text in the fieldvalues column. The public SYSTEMID and FIELDNAME constants are
 * the property names the table mapper uses for those two columns. getValue reads one entry of the
 * values object, and equality compares the system id, the field name and the JSON text of the
 * values.
 */
package com.fr.process.pdl.task;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.fs.dao.DaoAccess;
import com.fr.fs.dao.DaoObject;
import org.json.JSONObject;

import java.sql.Types;

/**
 * A record that the tasks of a process keep in the platform database for one of its multi-field
 * parameters: the system (process run) it belongs to, the parameter's field name
 * (&lt;processName&gt;.&lt;name&gt;) and the values of its fields.
 */
public class Task4Database extends DaoObject {

    public static final String SYSTEMID = "systemID";

    public static final String FIELDNAME = "fieldName";

    /**
     * The values property is mapped to a column named fieldvalues, not values.
     */
    private static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(Task4Database.class,
            new Table("fr_task4database"), new FieldColumnMapper[]{
                    new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                    new CommonFieldColumnMapper(SYSTEMID, Types.BIGINT, "systemid", null, false),
                    new CommonFieldColumnMapper(FIELDNAME, Types.VARCHAR, "fieldname", new ColumnSize(255), false),
                    new CommonFieldColumnMapper("values", Types.LONGVARCHAR, "fieldvalues", null, true)
            });

    private static DaoAccess daoAccess = new DaoAccess(Task4Database.class);

    private long systemID;
    private String fieldName;
    /**
     * Default empty object, so getValue on a bean made by the no-argument constructor returns
     * null.
     */
    private JSONObject values = new JSONObject();

    public Task4Database() {
    }

    public Task4Database(long systemID, String fieldName, JSONObject values) {
        this.systemID = systemID;
        this.fieldName = fieldName;
        // The given object is kept by reference; it must not be null, since getValue calls opt on
        // it.
        this.values = values;
    }

    public static ObjectTableMapper getObjectTableMapper() {
        return TABLE_MAPPER;
    }

    public static DaoAccess getDaoAccess() {
        return daoAccess;
    }

    /**
     * @return the value of the field, or null
     */
    public Object getValue(String field) {
        // opt returns null for a missing key, where get would throw JSONException.
        return values.opt(field);
    }

    protected int hashCode4Properties() {
        // Keeps only the low 32 bits of the id: 4294967297L hashes to 1, the same as id 1, which a
        // hash code may do.
        return (int) systemID;
    }

    public boolean equals4Properties(Object obj) {
        Task4Database t = (Task4Database) obj;
        // The values are compared by their JSON text, not entry by entry.
        return t.systemID == systemID && ComparatorUtils.equals(fieldName, t.fieldName)
                && values.toString().equals(t.values.toString());
    }
}
