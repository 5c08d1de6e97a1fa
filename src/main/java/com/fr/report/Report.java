package com.fr.report;

import com.fr.base.XMLable;
import com.fr.data.TableDataSource;

/**
 * A sheet of a workbook.
 */
public interface Report extends XMLable, Cloneable {
    /**
     * Paper and paging settings; null when the sheet keeps none of its own.
     */
    ReportSettings getReportSettings();

    /**
     * Passing null leaves the sheet without settings of its own.
     */
    void setReportSettings(ReportSettings reportSettings);

    /**
     * Where the report finds its table data: the book that holds it, or null.
     */
    TableDataSource getTableDataSource();

    Object clone() throws CloneNotSupportedException;
}
