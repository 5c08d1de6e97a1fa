package com.fr.report.core.expand;

/**
 * Lays out the column header, the cells of the up tree, across the columns, as RowHeaderBuilder
 * does the rows.
 */
public class ColumnHeaderBuilder extends RowHeaderBuilder {

    /**
     * Each hook uses the column axis where RowHeaderBuilder uses rows: the cell above, column and
     * column span.
     */
    protected CellExpander.ExpandCell prev(CellExpander.ExpandCell cell) {
        return cell.getUpPrev();
    }

    protected int position(CellExpander.ExpandCell cell) {
        return cell.getColumn();
    }

    protected void setPosition(CellExpander.ExpandCell cell, int position) {
        cell.setColumn(position);
    }

    protected int span(CellExpander.ExpandCell cell) {
        return cell.getColumnSpan();
    }
}
