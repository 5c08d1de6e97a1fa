/*
 * A template cell adding expand attributes and a widget to the shared cell fields; both start null
 * and change only through their setters.
 */
package com.fr.report.cell;

import com.fr.form.ui.Widget;
import com.fr.report.cellattr.CellExpandAttr;

/**
 * The template cell that importers and the template reader create.
 */
public class DefaultTemplateCellElement extends AbstractCellElement implements TemplateCellElement {
    /**
     * The inherited clone copies these two references, so a cloned cell shares them with the
     * original.
     */
    private CellExpandAttr cellExpandAttr;
    private Widget widget;

    public DefaultTemplateCellElement() {
    }

    public DefaultTemplateCellElement(int column, int row, Object value) {
        // A one-by-one cell.
        this(column, row, 1, 1, value);
    }

    public DefaultTemplateCellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
        super(column, row, columnSpan, rowSpan, value);
    }

    public CellExpandAttr getCellExpandAttr() {
        return cellExpandAttr;
    }

    public void setCellExpandAttr(CellExpandAttr cellExpandAttr) {
        this.cellExpandAttr = cellExpandAttr;
    }

    public Widget getWidget() {
        return widget;
    }

    public void setWidget(Widget widget) {
        this.widget = widget;
    }
}
