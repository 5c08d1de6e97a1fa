/*
 * Describes a user's saved ad-hoc report as a stored row. TABLE_MAPPER maps the id and five
 * properties to columns of fr_adhocreportnode. createMapper is protected, so a subclass can map
 * the same fields to another table. The full constructor stamps the modify time, and
 * updateLastModifyTime stamps it again.
 */
package com.fr.fs.adhoc;

import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.fs.dao.DaoObject;

import java.sql.Types;

/**
 * A user's saved ad-hoc report: its name, the path of its file and its type, stored in
 * fr_adhocreportnode.
 */
public class ADHOCReportNode extends DaoObject {

    /**
     * Built once, when the class loads, for this class and its table.
     */
    public static final ObjectTableMapper TABLE_MAPPER = createMapper(ADHOCReportNode.class, "fr_adhocreportnode");

    private long userId;
    private String reportName;
    private String path;
    private int type;
    private long lastModifyTime;

    public ADHOCReportNode() {
    }

    /**
     * Leaves the id unset and stamps the current time as the last modification.
     */
    public ADHOCReportNode(long userId, String reportName, String path, int type) {
        this.userId = userId;
        this.reportName = reportName;
        this.path = path;
        this.type = type;
        updateLastModifyTime();
    }

    /**
     * Each column is sized, and each property column is created with false as its last argument;
     * the id is the primary key.
     */
    protected static ObjectTableMapper createMapper(Class cls, String table) {
        return new ObjectTableMapper(cls, new Table(table), new FieldColumnMapper[]{
                new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                new CommonFieldColumnMapper("userId", Types.INTEGER, "userid", new ColumnSize(10), false),
                new CommonFieldColumnMapper("reportName", Types.VARCHAR, "reportname", new ColumnSize(255), false),
                new CommonFieldColumnMapper("path", Types.VARCHAR, "path", new ColumnSize(1024), false),
                new CommonFieldColumnMapper("type", Types.INTEGER, "type", new ColumnSize(10), false),
                new CommonFieldColumnMapper("lastModifyTime", Types.BIGINT, "lastmodify", new ColumnSize(19), false)
        });
    }

    public long getUserId() {
        return userId;
    }

    public String getReportName() {
        return reportName;
    }

    public String getPath() {
        return path;
    }

    public void updateLastModifyTime() {
        lastModifyTime = System.currentTimeMillis();
    }

    protected int hashCode4Properties() {
        // userId is cut to an int before the multiply; e.g. userId 2 with path "a" gives 2*31+97 =
        // 159.
        return (int) userId * 31 + (path == null ? 0 : path.hashCode());
    }

    public boolean equals4Properties(Object obj) {
        // Requires the exact same class, so a subclass node never equals a node of this class.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ADHOCReportNode o = (ADHOCReportNode) obj;
        // String.valueOf turns null into text, so two null names compare equal; the modify time is
        // compared too, so a later save of the same report is not equal.
        return o.userId == userId && o.type == type && o.lastModifyTime == lastModifyTime
                && String.valueOf(o.reportName).equals(String.valueOf(reportName))
                && String.valueOf(o.path).equals(String.valueOf(path));
    }
}
