/*
 * Describes how TaskInfo objects are stored in the fr_taskinfo table. The mapping has an integer
 * primary key and seven value columns. Each column is tied to a field name, a JDBC type, an
 * optional size and a boolean flag.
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
 * Maps TaskInfo to fr_taskinfo; the parameters are kept as their JSON text.
 */
public class TaskInfoTableMapper extends ObjectTableMapper {

    public TaskInfoTableMapper() {
        // Each value column's field name comes from a TaskInfo constant or a literal, and its
        // column name is given in lower case. The parameters column is LONGVARCHAR with no
        // ColumnSize, unlike name and processname, which get 255.
        super(TaskInfo.class, new Table("fr_taskinfo"), new FieldColumnMapper[]{
                new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                new CommonFieldColumnMapper("name", Types.VARCHAR, "name", new ColumnSize(255), true),
                new CommonFieldColumnMapper(TaskInfo.STARTTIME, Types.TIMESTAMP, "starttime", null, true),
                new CommonFieldColumnMapper(TaskInfo.ENDTIME, Types.TIMESTAMP, "endtime", null, true),
                new CommonFieldColumnMapper(TaskInfo.PROCESSEXECUTORID, Types.BIGINT, "processexecutorid", null, false),
                new CommonFieldColumnMapper(TaskInfo.PROCESSNAME, Types.VARCHAR, "processname", new ColumnSize(255), true),
                new CommonFieldColumnMapper(TaskInfo.PARAMETERS, Types.LONGVARCHAR, "parameters", null, true),
                new CommonFieldColumnMapper(TaskInfo.PROCESSSTARTER, Types.BIGINT, "processstarter", null, false)
        });
    }
}
