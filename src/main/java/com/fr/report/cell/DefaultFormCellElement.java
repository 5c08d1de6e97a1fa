package com.fr.report.cell;

import com.fr.form.ui.Widget;

/**
 * The result cell of a report executed for writing, with the control of its template cell.
 */
public class DefaultFormCellElement extends DefaultPageCellElement implements FormCellElement {
    /**
     * Set only by the constructor; no setter changes it later.
     */
    private Widget widget;

    public DefaultFormCellElement(int column, int row, int columnSpan, int rowSpan, Object value, Widget widget) {
        super(column, row, columnSpan, rowSpan, value);
        this.widget = widget;
    }

    public Widget getWidget() {
        return widget;
    }
}
