package com.fr.web.core.chwriter;

import com.fr.base.ColumnRow;
import com.fr.base.core.html.Tag;
import com.fr.form.ui.Widget;
import com.fr.report.cell.CellElement;
import com.fr.script.Calculator;
import com.fr.web.Repository;
import com.fr.web.core.HtmlWriteCellBox;

/**
 * Writes the cells of a page as it is shown or printed: values only, no widgets.
 */
public class PageCellWriter extends CellHtmlWriter {
    private boolean painterAsImage;

    /**
     * @param painterAsImage whether painted values are written as images (for printing)
     */
    public PageCellWriter(Repository repo, int reportIndex, boolean painterAsImage) {
        super(repo, reportIndex);
        this.painterAsImage = painterAsImage;
    }

    /**
     * Fixed at construction; the writer never changes it.
     */
    protected boolean painterAsImage() {
        return painterAsImage;
    }

    protected ColumnRow getColumnRowOfBox(HtmlWriteCellBox box) {
        // The box's place is the cell's own column and row.
        return ColumnRow.valueOf(box.getCell().getColumn(), box.getCell().getRow());
    }

    protected boolean isVisible(HtmlWriteCellBox box) {
        // A box that only fills out a spanned cell is not written as a visible cell.
        return !box.isBoxUSELESS();
    }

    protected boolean shouldDrawContent(Object value, CellElement cell, Calculator calculator, Tag tag) {
        // Content is drawn for every cell, whatever its value.
        return true;
    }

    protected Widget getWidgetOfCell(CellElement cellElement) {
        // No cell gets a widget, so the page shows values only.
        return null;
    }
}
