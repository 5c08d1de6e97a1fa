package com.fr.report.core.expand;

/**
 * Places the cross cells where their row and column headers cross: cells[i][j] takes the row of
 * the left header cell of cells[0][j] and the column of the up header cell of cells[i][0], each
 * moved by the cell's template offset from that header cell.
 */
public class SpanMerger {

    /**
     * @param cells the cross cells, [up position][left position]
     * @return the same cells, placed
     */
    public CellExpander.ExpandCell[][] merge(CellExpander.ExpandCell[][] cells) {
        for (int i = 0; i < cells.length; i++) {
            // All cells of one up position share the up header of their first cell; all cells of
            // one left position share the left header of the first row's cell.
            CellExpander.ExpandCell up = cells[i][0].getUpPrev();
            for (int j = 0; j < cells[i].length; j++) {
                CellExpander.ExpandCell cell = cells[i][j];
                CellExpander.ExpandCell left = cells[0][j].getLeftPrev();
                // A cell without a header on one side keeps its row or column on that side.
                if (left != null) {
                    // Keeps the template distance from the header. Example: header placed at row
                    // 10 from template row 2, cell from template row 3, gives row 11.
                    cell.setRow(left.getRow() + cell.getTemplateCell().getRow() - left.getTemplateCell().getRow());
                }
                if (up != null) {
                    cell.setColumn(up.getColumn() + cell.getTemplateCell().getColumn() - up.getTemplateCell().getColumn());
                }
            }
        }
        return cells;
    }
}
