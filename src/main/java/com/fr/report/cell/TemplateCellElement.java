package com.fr.report.cell;

import com.fr.form.ui.Widget;
import com.fr.report.cellattr.CellExpandAttr;

/**
 * A cell of a template element case, with how it expands when executed.
 */
public interface TemplateCellElement extends CellElement {
    /**
     * The expand attributes; null when the cell does not expand.
     */
    CellExpandAttr getCellExpandAttr();

    /**
     * The widget that fills the cell in a form; null for none.
     */
    Widget getWidget();
}
