package com.fr.report;

import com.fr.base.XMLable;

/**
 * A sheet of a workbook.
 */
public interface Report extends XMLable, Cloneable {
    /**
     * Paper and paging settings; null when the sheet keeps none of its own.
     */
    ReportSettings getReportSettings();

    void setReportSettings(ReportSettings reportSettings);

    Object clone() throws CloneNotSupportedException;
}
