package com.fr.report.core.expand;

import com.fr.report.cell.TemplateCellElement;

/**
 * A node of the up tree: its cells expand right, each under a cell above it.
 */
public class UpExpandNode extends ExpandNode {

    public UpExpandNode(TemplateCellElement cellElement) {
        super(cellElement);
    }

    public void addCell(CellExpander.ExpandCell parent, CellExpander.ExpandCell child) {
        child.setUpPrev(parent);
        parent.addChild(child);
    }
}
