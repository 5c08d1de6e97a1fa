/*
 * Persists a named system as one row of fr_systemofprocesses: an integer id key, a name of up to
 * 255 characters and a long-text column that holds the process names, which are kept in memory as
 * a JSON array. addProcess keeps the names free of duplicates by checking containsProcess first.
 * save stores a new row and sets the returned id on the object; update passes the object to the
 * same DaoAccess. Equality compares the name and the array's JSON text, so the same names in
 * another order are not equal.
 */
package com.fr.process.pdl.processdefine;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.fs.dao.DaoAccess;
import com.fr.fs.dao.DaoObject;
import org.json.JSONArray;
import org.json.JSONException;

import java.sql.Types;

/**
 * A named system of processes that share their data: the names of its processes, kept as the
 * text of a JSON array.
 */
public class SystemOfProcesses extends DaoObject {

    /**
     * Maps the id, name and processes fields to columns; processes is LONGVARCHAR so the whole
     * array text fits in one column, while name is limited to 255 characters.
     */
    private static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(SystemOfProcesses.class,
            new Table("fr_systemofprocesses"), new FieldColumnMapper[]{
                    new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                    new CommonFieldColumnMapper("name", Types.VARCHAR, "name", new ColumnSize(255), false),
                    new CommonFieldColumnMapper("processes", Types.LONGVARCHAR, "processes", null, true)
            });

    private static DaoAccess daoAccess = new DaoAccess(SystemOfProcesses.class);

    private String name;
    /**
     * Starts empty, so a system made by either constructor contains no process until addProcess is
     * called.
     */
    private JSONArray processes = new JSONArray();

    public SystemOfProcesses() {
    }

    public SystemOfProcesses(String name) {
        this.name = name;
    }

    public static ObjectTableMapper getObjectTableMapper() {
        return TABLE_MAPPER;
    }

    public static DaoAccess getDaoAccess() {
        return daoAccess;
    }

    public String getName() {
        return name;
    }

    /**
     * Adds the process, unless the system holds it already.
     */
    public void addProcess(String processName) {
        // Linear check before put keeps duplicates out: adding "a" twice leaves ["a"], not
        // ["a","a"].
        if (!containsProcess(processName)) {
            processes.put(processName);
        }
    }

    public boolean containsProcess(String processName) {
        for (int i = 0; i < processes.length(); i++) {
            try {
                // Case-sensitive string equality; a null processName never matches, so
                // containsProcess(null) is false.
                if (processes.getString(i).equals(processName)) {
                    return true;
                }
            } catch (JSONException e) {
                // the array holds only strings
            }
        }
        return false;
    }

    /**
     * Stores the system as a new row and takes its id.
     */
    public void save() {
        // The id returned by the DAO is stored on this object, so it carries the key of the row
        // just written.
        setId(daoAccess.save(this));
    }

    public void update() {
        daoAccess.update(this);
    }

    protected int hashCode4Properties() {
        // Hashes only the name, which agrees with equals4Properties because equal systems must
        // have equal names.
        return name == null ? 0 : name.hashCode();
    }

    public boolean equals4Properties(Object obj) {
        // The cast assumes obj is a SystemOfProcesses; any other type throws ClassCastException.
        SystemOfProcesses sop = (SystemOfProcesses) obj;
        // Order matters: ["a","b"] and ["b","a"] give different JSON text, so such systems are not
        // equal.
        return ComparatorUtils.equals(name, sop.name)
                && processes.toString().equals(sop.processes.toString());
    }
}
