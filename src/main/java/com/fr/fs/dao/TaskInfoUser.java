/*
 * Links a task to a user, stored as a row of fr_taskinfouser that holds the two ids beside its own
 * integer key. The static mapper and DaoAccess are shared by every instance and reached through
 * the static getters. Equality and hashing look only at the task and user ids.
 */
package com.fr.fs.dao;

import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;

import java.sql.Types;

/**
 * A user a task (TaskInfo) is given to.
 */
public class TaskInfoUser extends DaoObject {

    /**
     * The field names taskInfoID and userID must match the fields below. Both columns are INTEGER
     * of size 10 even though the fields are long.
     */
    private static final ObjectTableMapper TABLE_MAPPER =
            new ObjectTableMapper(TaskInfoUser.class,
                    new Table("fr_taskinfouser"),
                    new FieldColumnMapper[]{
                            new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                            new CommonFieldColumnMapper("taskInfoID", Types.INTEGER, "taskinfoid", new ColumnSize(10), false),
                            new CommonFieldColumnMapper("userID", Types.INTEGER, "userid", new ColumnSize(10), false)
                    });

    private static DaoAccess daoAccess = new DaoAccess(TaskInfoUser.class);

    private long taskInfoID;
    private long userID;

    public TaskInfoUser() {
    }

    public TaskInfoUser(long taskInfoID, long userID) {
        this.taskInfoID = taskInfoID;
        this.userID = userID;
    }

    public long getTaskInfoID() {
        return taskInfoID;
    }

    public long getUserID() {
        return userID;
    }

    public static ObjectTableMapper getObjectTableMapper() {
        return TABLE_MAPPER;
    }

    public static DaoAccess getDaoAccess() {
        return daoAccess;
    }

    /**
     * Combines both ids. For example, task 2 and user 5 give 31*2+5 = 67. The int cast keeps only
     * the low 32 bits of the sum, so distinct pairs may share a hash, and equals4Properties
     * decides between them.
     */
    protected int hashCode4Properties() {
        return (int) (31 * taskInfoID + userID);
    }

    /**
     * Two links are equal only when both the task id and the user id match. The key field is not
     * compared.
     */
    public boolean equals4Properties(Object obj) {
        return obj instanceof TaskInfoUser && ((TaskInfoUser) obj).taskInfoID == taskInfoID && ((TaskInfoUser) obj).userID == userID;
    }
}
