/*
 * Clipped element-case page for form reports that builds form-specific export cell elements.
 */
package com.fr.report.page;

import com.fr.base.core.FT;
import com.fr.base.unit.UNIT;
import com.fr.report.ResultReport;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FormCellElement;
import com.fr.report.cellattr.FormPageExportCellElement;
import com.fr.report.cellattr.PageExportCellElement;
import com.fr.report.elementcase.ResultElementCase;

public class FormClippedReportPage extends ClippedECPage {
    public FormClippedReportPage(ResultReport report, ResultElementCase elementCase, int totalPages, PaperSetting paperSetting, FT[] rowFTs, FT[] columnFTs, UNIT x, UNIT y, int xCount, int yCount) {
        // The parent is given zero offsets rather than x and y, placing this page's clipped region
        // at the origin.
        super(report, elementCase, totalPages, paperSetting, rowFTs, columnFTs, UNIT.ZERO, UNIT.ZERO, xCount, yCount);
    }

    @Override
    protected PageExportCellElement createPageExportCellElement(CellElement cell, int column, int row, int columnSpan, int rowSpan) {
        // Casts each cell to FormCellElement, so any other cell type here throws
        // ClassCastException.
        return new FormPageExportCellElement((FormCellElement) cell, column, row, columnSpan, rowSpan);
    }
}
