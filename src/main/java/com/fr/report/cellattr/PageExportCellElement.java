package com.fr.report.cellattr;

import com.fr.report.cell.AbstractCellElement;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.ResultCellElement;

/**
 * A cell as it lies on one page: the source cell's value and style at its column and row on the
 * page, its span cut to the page.
 */
public class PageExportCellElement extends AbstractCellElement implements ResultCellElement {
    public PageExportCellElement(CellElement source, int column, int row, int columnSpan, int rowSpan) {
        // Place and span come from the arguments, not from the source. The value is read once,
        // here.
        super(column, row, columnSpan, rowSpan, source.getValue());
        // These are set from what the source returns; nothing is cloned in this constructor.
        setStyle(source.getStyle());
        setCellPageAttr(source.getCellPageAttr());
        setCellGUIAttr(source.getCellGUIAttr());
        setNameHyperlinkGroup(source.getNameHyperlinkGroup());
    }
}
