package com.fr.web.core;

import com.fr.report.cell.CellElement;

/**
 * A cell to write as HTML, with the ids its place has on the page and whether its box is only a
 * filler of a spanned cell.
 */
public class HtmlWriteCellBox {
    private CellElement cell;
    /**
     * The ids of the cell's place on the page, stored as given.
     */
    private String[] htmlID;
    /**
     * True when the box only fills out a spanned cell; PageCellWriter counts such a box as not
     * visible.
     */
    private boolean boxUSELESS;

    public HtmlWriteCellBox(CellElement cell, String[] htmlID, boolean boxUSELESS) {
        this.cell = cell;
        this.htmlID = htmlID;
        this.boxUSELESS = boxUSELESS;
    }

    public CellElement getCell() {
        return cell;
    }

    public String[] getHtmlID() {
        return htmlID;
    }

    public boolean isBoxUSELESS() {
        return boxUSELESS;
    }
}
