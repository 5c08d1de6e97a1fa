package com.fr.bi.report.cell;

import com.fr.base.ColumnRow;
import com.fr.base.core.html.Tag;
import com.fr.form.ui.Widget;
import com.fr.report.cell.CellElement;
import com.fr.report.poly.PolyBlockAttr;
import com.fr.script.Calculator;
import com.fr.web.Repository;
import com.fr.web.core.HtmlWriteCellBox;
import com.fr.web.core.chwriter.CellHtmlWriter;

/**
 * Writes the cells of the analysis designer's blocks: every cell shows its value, no cell has a
 * widget, and each block has a title bar.
 */
public class BICellWriter extends CellHtmlWriter {

    public BICellWriter(Repository repo, int reportIndex) {
        super(repo, reportIndex);
    }

    protected ColumnRow getColumnRowOfBox(HtmlWriteCellBox box) {
        CellElement cell = box.getCell();
        // The position comes from the cell's own column and row.
        return ColumnRow.valueOf(cell.getColumn(), cell.getRow());
    }

    protected boolean isVisible(HtmlWriteCellBox box) {
        // Visibility depends on the height alone: a cell of zero height is hidden, and any other
        // cell is shown.
        return cellHeight > 0;
    }

    protected boolean shouldDrawContent(Object value, CellElement cell, Calculator calculator, Tag tag) {
        // Every value is drawn, whatever the cell or its value.
        return true;
    }

    protected Widget getWidgetOfCell(CellElement cellElement) {
        return null;
    }

    /**
     * @return the title bar of the block: its title in a bar of the title height
     */
    public Tag getTitleTag(PolyBlockAttr pba) {
        // The height and the line-height are the same, so a one-line title sits centred in its
        // bar. For example, a title height of 24 gives 24px for both.
        return new Tag("div").cls("fr_ploy_block_title")
                .css("height", pba.getBlockTitleHeight() + "px")
                .css("line-height", pba.getBlockTitleHeight() + "px")
                .css("background", "#3f8fc6")
                .css("color", "white")
                .sub(pba.getBlockTitle());
    }

    public boolean isBICell() {
        return true;
    }
}
