package com.fr.fs.schedule.entry;

import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.web.platform.TransmitParameters;
import com.fr.web.platform.entry.BaseEntry;

import java.sql.Types;

/**
 * Portal entry for a reportlet (a template under the Env) with the parameters it is opened with,
 * stored in fr_reportletentry. A form template (".frm") opens as a form; a report opens in the
 * view the entry sets.
 */
public class ReportletEntry extends BaseEntry {

    /**
     * The one-digit prefix of typed ids. It must equal getEntryType, since FSEntryService reads
     * the first digit as the type.
     */
    public static final String TYPE_PREFIX = "2";

    /**
     * Views: paged as the __bypagesize__ parameter says, paged for viewing, for writing.
     */
    public static final int VIEW_DEFAULT = 0;
    public static final int VIEW_PAGE = 1;
    public static final int VIEW_WRITE = 2;

    /**
     * webletPath is stored in reportletpath, view in viewtype as one of the VIEW_ values, and the
     * parameters as LONGVARCHAR text.
     */
    public static final ObjectTableMapper TABLE_MAPPER =
            new ObjectTableMapper(ReportletEntry.class,
                    new Table("fr_reportletentry"),
                    new FieldColumnMapper[]{
                            new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                            new CommonFieldColumnMapper("parentId", Types.INTEGER, "parent", new ColumnSize(10), false),
                            new CommonFieldColumnMapper("displayName", Types.VARCHAR, "name", new ColumnSize(255), false),
                            new CommonFieldColumnMapper("description", Types.VARCHAR, "description", new ColumnSize(255), true),
                            new CommonFieldColumnMapper("webletPath", Types.VARCHAR, "reportletpath", new ColumnSize(255), false),
                            new CommonFieldColumnMapper("view", Types.INTEGER, "viewtype", new ColumnSize(10), false),
                            new CommonFieldColumnMapper("parameters", Types.LONGVARCHAR, "parameters", null, true)
                    });

    private String webletPath;
    /**
     * A new entry starts in the default view with an empty parameter set.
     */
    private int view = VIEW_DEFAULT;
    private TransmitParameters parameters = new TransmitParameters();

    /**
     * @return the template's path under the Env
     */
    public String getWebletPath() {
        return webletPath;
    }

    public void setWebletPath(String webletPath) {
        this.webletPath = webletPath;
    }

    public void setView(int view) {
        this.view = view;
    }

    public TransmitParameters getTransmitParameters() {
        return parameters;
    }

    public void setTransmitParameters(TransmitParameters parameters) {
        this.parameters = parameters;
    }

    /**
     * Decided by the extension alone, case-sensitively: ".FRM" is not a form, and a null path is
     * not a form.
     */
    public boolean isForm() {
        return webletPath != null && webletPath.endsWith(".frm");
    }

    /**
     * VIEW_DEFAULT answers false both here and in isReportletWrite.
     */
    public boolean isReportletPage() {
        return view == VIEW_PAGE;
    }

    public boolean isReportletWrite() {
        return view == VIEW_WRITE;
    }

    public String getTypePrefix() {
        return TYPE_PREFIX;
    }

    /**
     * Must stay equal to TYPE_PREFIX read as a number.
     */
    public int getEntryType() {
        return 2;
    }
}
