package com.fr.report.cellattr;

import com.fr.report.cell.FormCellElement;

/**
 * A form cell as it lies on one page.
 */
public class FormPageExportCellElement extends PageExportCellElement implements FormCellElement {
    public FormPageExportCellElement(FormCellElement source, int column, int row, int columnSpan, int rowSpan) {
        super(source, column, row, columnSpan, rowSpan);
    }
}
