package com.fr.report.cell;

import com.fr.base.Style;
import com.fr.report.cellattr.CellPageAttr;

/**
 * A cell of an element case: its place and span, its value and style, and its page attributes.
 */
public interface CellElement extends Cloneable {
    int getColumn();

    void setColumn(int column);

    int getRow();

    void setRow(int row);

    int getColumnSpan();

    int getRowSpan();

    Object getValue();

    void setValue(Object value);

    Style getStyle();

    void setStyle(Style style);

    /**
     * Page break attributes; null for none.
     */
    CellPageAttr getCellPageAttr();

    void setCellPageAttr(CellPageAttr cellPageAttr);

    Object clone() throws CloneNotSupportedException;
}
