package com.fr.report.io.core;

import com.fr.base.core.FT;
import com.fr.report.PageRWorkSheet;
import com.fr.report.ResultECReport;
import com.fr.report.cell.CellElement;
import com.fr.report.cellattr.PageExportCellElement;
import com.fr.report.io.ExporterUtils;
import com.fr.report.page.ClippedECPage;
import com.fr.report.page.PageSet;

import java.util.Collections;
import java.util.Iterator;

/**
 * One slice of a report for the large-data Excel export, starting at range.from: with isPage the
 * cells of page range.from of the page set, else the report's rows from range.from on, as many as
 * an .xls sheet holds. It moves the range on: range.to is where the next slice starts, or -1 when
 * this slice is the last.
 */
public class LargeDataExcelExporterReport extends PageRWorkSheet {
    /**
     * Rows of an .xls sheet.
     */
    public static final int MAX_ROWS = 65536;

    public LargeDataExcelExporterReport(ResultECReport report, PageSet pageSet, FT range, boolean isPage) {
        setReportSettings(report.getReportSettings());
        Iterator it;
        int firstRow = 0;
        if (isPage) {
            ClippedECPage page = ExporterUtils.support(pageSet.getPage(range.from));
            it = page == null ? Collections.EMPTY_LIST.iterator() : page.cellIterator();
            // The next slice is the following page, or -1 when getPage returns null there.
            range.to = pageSet.getPage(range.from + 1) == null ? -1 : range.from + 1;
        } else {
            it = report.cellIterator();
            firstRow = range.from;
            // For example, 150000 rows give slices starting at 0, 65536 and 131072. The third
            // slice sets to -1, since 150000 is not more than 196608.
            range.to = report.getRowCount() > firstRow + MAX_ROWS ? firstRow + MAX_ROWS : -1;
        }
        while (it.hasNext()) {
            CellElement cell = (CellElement) it.next();
            // Rows are shifted so that the slice starts at sheet row 0, and rows outside it are
            // dropped. A cell's spans are kept as they are, even when the cell runs past the
            // slice.
            int row = cell.getRow() - firstRow;
            if (row >= 0 && row < MAX_ROWS) {
                addCellElement(new PageExportCellElement(cell, cell.getColumn(), row, cell.getColumnSpan(), cell.getRowSpan()));
            }
        }
    }
}
