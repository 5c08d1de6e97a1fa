package com.fr.report.cellattr;

import com.fr.form.ui.Widget;
import com.fr.report.cell.FormCellElement;

/**
 * A form cell as it lies on one page, with the control of its source.
 */
public class FormPageExportCellElement extends PageExportCellElement implements FormCellElement {
    private Widget widget;

    public FormPageExportCellElement(FormCellElement source, int column, int row, int columnSpan, int rowSpan) {
        super(source, column, row, columnSpan, rowSpan);
        // The widget the source returns now is kept; a later change of the source's widget is not
        // seen here.
        this.widget = source.getWidget();
    }

    public Widget getWidget() {
        return widget;
    }
}
