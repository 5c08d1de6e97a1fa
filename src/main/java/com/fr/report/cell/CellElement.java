package com.fr.report.cell;

import com.fr.base.Style;
import com.fr.base.js.NameJavaScriptGroup;
import com.fr.report.cellattr.CellGUIAttr;
import com.fr.report.cellattr.CellPageAttr;

/**
 * A cell of an element case: its place and span, its value and style, its page and web
 * attributes and its hyperlinks.
 */
public interface CellElement extends Cloneable {
    int getColumn();

    void setColumn(int column);

    int getRow();

    void setRow(int row);

    /**
     * The interface gives no span setters; AbstractCellElement has them.
     */
    int getColumnSpan();

    int getRowSpan();

    /**
     * May be null, or Primitive.NULL for analysis cells that have no value yet.
     */
    Object getValue();

    void setValue(Object value);

    /**
     * AbstractCellElement gives the default style in place of null.
     */
    Style getStyle();

    void setStyle(Style style);

    /**
     * Page break attributes; null for none.
     */
    CellPageAttr getCellPageAttr();

    void setCellPageAttr(CellPageAttr cellPageAttr);

    /**
     * How the cell shows on a web page; null for the default.
     */
    CellGUIAttr getCellGUIAttr();

    void setCellGUIAttr(CellGUIAttr cellGUIAttr);

    /**
     * The hyperlinks of the cell; null for none.
     */
    NameJavaScriptGroup getNameHyperlinkGroup();

    void setNameHyperlinkGroup(NameJavaScriptGroup group);

    /**
     * Public so cells can be copied through this interface.
     */
    Object clone() throws CloneNotSupportedException;
}
