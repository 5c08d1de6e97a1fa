package com.fr.web.core;

import com.fr.report.core.ReportHelper;
import com.fr.report.elementcase.ElementCase;
import com.fr.web.Repository;

/**
 * An element case as it is written to a page: its column widths and row heights in pixels at the
 * repository's resolution.
 */
public class WebElementReportCase implements WebReportCase {
    private ElementCase elementCase;
    private int resolution;

    public WebElementReportCase(ElementCase elementCase, Repository repository) {
        this.elementCase = elementCase;
        // The resolution is read once here; later changes of the repository do not reach this
        // case.
        this.resolution = repository.getResolution();
    }

    public ElementCase getElementCase() {
        return elementCase;
    }

    public int getColumnPixWidth(int column) {
        // The width list is fetched on every call and nothing is cached; the width is converted at
        // the stored resolution.
        return ReportHelper.getColumnWidthList(elementCase).get(column).toPixI(resolution);
    }

    public int getRowPixHeight(int row) {
        return ReportHelper.getRowHeightList(elementCase).get(row).toPixI(resolution);
    }
}
