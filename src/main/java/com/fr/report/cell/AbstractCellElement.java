/*
 * Holds the state shared by template, page and analysis cells: place, span, value, style, page and
 * web attributes and hyperlinks. Spans are kept at one or more, and cloning gives the copy its own
 * page and web attributes while sharing the rest.
 */
package com.fr.report.cell;

import com.fr.base.Style;
import com.fr.base.js.NameJavaScriptGroup;
import com.fr.report.cellattr.CellGUIAttr;
import com.fr.report.cellattr.CellPageAttr;

/**
 * The fields that every cell keeps.
 */
public abstract class AbstractCellElement implements CellElement {
    private int column;
    private int row;
    /**
     * Spans start at 1, so a cell made with the no-argument constructor covers just its own cell.
     */
    private int columnSpan = 1;
    private int rowSpan = 1;
    /**
     * Protected so subclasses can set a starting value in their constructors.
     */
    protected Object value;
    private Style style;
    private CellPageAttr cellPageAttr;
    private CellGUIAttr cellGUIAttr;
    private NameJavaScriptGroup nameHyperlinkGroup;

    protected AbstractCellElement() {
    }

    protected AbstractCellElement(int column, int row, int columnSpan, int rowSpan, Object value) {
        this.column = column;
        this.row = row;
        // Spans below 1 become 1: a span of 0 or -3 gives a one-cell span.
        this.columnSpan = Math.max(columnSpan, 1);
        this.rowSpan = Math.max(rowSpan, 1);
        this.value = value;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        // Same clamp as the constructor, so getColumnSpan never returns less than 1.
        this.columnSpan = Math.max(columnSpan, 1);
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = Math.max(rowSpan, 1);
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * The style; the default style when none was set.
     */
    public Style getStyle() {
        // A null style is never returned; setStyle(null) brings back the default.
        return style == null ? Style.getInstance() : style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public CellPageAttr getCellPageAttr() {
        return cellPageAttr;
    }

    public void setCellPageAttr(CellPageAttr cellPageAttr) {
        this.cellPageAttr = cellPageAttr;
    }

    public CellGUIAttr getCellGUIAttr() {
        return cellGUIAttr;
    }

    public void setCellGUIAttr(CellGUIAttr cellGUIAttr) {
        this.cellGUIAttr = cellGUIAttr;
    }

    public NameJavaScriptGroup getNameHyperlinkGroup() {
        return nameHyperlinkGroup;
    }

    public void setNameHyperlinkGroup(NameJavaScriptGroup group) {
        this.nameHyperlinkGroup = group;
    }

    public Object clone() throws CloneNotSupportedException {
        // Object cloning copies references, so value, style and the hyperlink group remain shared
        // with the original; only the two attributes below are copied.
        AbstractCellElement cell = (AbstractCellElement) super.clone();
        if (cellPageAttr != null) {
            cell.cellPageAttr = (CellPageAttr) cellPageAttr.clone();
        }
        if (cellGUIAttr != null) {
            cell.cellGUIAttr = (CellGUIAttr) cellGUIAttr.clone();
        }
        return cell;
    }
}
