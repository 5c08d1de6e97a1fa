package com.fr.report.core.expand;

import com.fr.report.cell.TemplateCellElement;

/**
 * A node of the left tree: its cells expand down, each under a cell on its left.
 */
public class LeftExpandNode extends ExpandNode {

    public LeftExpandNode(TemplateCellElement cellElement) {
        super(cellElement);
    }

    /**
     * Both links are set, so the tree can be walked up from a child and down from a parent.
     */
    public void addCell(CellExpander.ExpandCell parent, CellExpander.ExpandCell child) {
        child.setLeftPrev(parent);
        parent.addChild(child);
    }
}
