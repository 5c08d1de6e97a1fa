package com.fr.report.elementcase;

import com.fr.base.DynamicUnitList;
import com.fr.base.XMLable;
import com.fr.base.unit.UNIT;
import com.fr.report.cell.CellElement;
import com.fr.report.cellcase.CellElementCase;
import com.fr.report.page.ReportPageAttr;

/**
 * Cell Table Template
 *
 */

public interface ElementCase extends CellElementCase, FloatElementCase, ElementGetter, XMLable {
	
	/**
	 * ElementCase的XML标示.
	 */
	String XML_TAG = "ElementCase";

    /**
     * set page attribute
     *
     * @param pageAttr Report Page Attribute
     */
    void setReportPageAttr(ReportPageAttr pageAttr);

    /**
     * vary the cell's row height, according to the its content
     *
     * @param cellElement Cell Element
     */
    void shrinkTOFitRowHeightForCellElement(CellElement cellElement);

    /**
     * vary the cell's column width, according to the its content
     *
     * @param cellElement the cell is changed in size.
     */
    void shrinkTOFitColumnWidthForCellElement(CellElement cellElement);

    /**
     * Row height list, unit decimal
     *
     * @return height list
     */
    DynamicUnitList getRowHeightList_DEC();

    /**
     * Column width list, unit decimal
     *
     * @return width list
     */
    DynamicUnitList getColumnWidthList_DEC();

    /**
     * Set column width
     *
     * @param columnWidth column width
     * @param index       column index in column width array
     */
    void setColumnWidth(int index, UNIT columnWidth);

    /**
     * Set row height
     *
     * @param rowHeight row height in decimal
     * @param index     row index in array
     */
    void setRowHeight(int index, UNIT rowHeight);
}
