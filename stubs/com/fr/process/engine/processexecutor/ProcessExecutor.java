package com.fr.process.engine.processexecutor;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.fs.dao.DaoAccess;
import com.fr.fs.dao.DaoObject;
import com.fr.process.dao.ProcessAccess;

import java.sql.Types;
import java.util.Date;

/**
 * Stand-in for the workflow engine's process executor (a running process). It is only the stored
 * record of a run: the process's name, when it started and when it ended. It runs no step of the
 * process; end() only records the end.
 */
public class ProcessExecutor extends DaoObject {

    private static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(ProcessExecutor.class,
            new Table("fr_processexecutor"), new FieldColumnMapper[]{
                    new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                    new CommonFieldColumnMapper("processname", Types.VARCHAR, "processname", new ColumnSize(255), false),
                    new CommonFieldColumnMapper("startTime", Types.TIMESTAMP, "starttime", null, true),
                    new CommonFieldColumnMapper("endTime", Types.TIMESTAMP, "endtime", null, true)
            });

    private static DaoAccess daoAccess = new ProcessAccess(ProcessExecutor.class);

    private String processname;
    private Date startTime;
    private Date endTime;

    public ProcessExecutor() {
    }

    public ProcessExecutor(String processname) {
        this.processname = processname;
        this.startTime = new Date();
    }

    public static ObjectTableMapper getObjectTableMapper() {
        return TABLE_MAPPER;
    }

    public static DaoAccess getDaoAccess() {
        return daoAccess;
    }

    public String getProcessname() {
        return processname;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    /**
     * Records the end of the run.
     */
    public void end() {
        endTime = new Date();
    }

    protected int hashCode4Properties() {
        return processname == null ? 0 : processname.hashCode();
    }

    public boolean equals4Properties(Object obj) {
        ProcessExecutor pe = (ProcessExecutor) obj;
        return ComparatorUtils.equals(processname, pe.processname)
                && ComparatorUtils.equals(startTime, pe.startTime)
                && ComparatorUtils.equals(endTime, pe.endTime);
    }
}
