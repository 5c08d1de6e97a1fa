package com.fr.report.cell;

import com.fr.form.ui.Widget;

/**
 * A result cell of a form, with its control.
 */
public interface FormCellElement extends ResultCellElement {

    /**
     * @return the control of the cell, or null when the cell shows its value
     */
    Widget getWidget();
}
