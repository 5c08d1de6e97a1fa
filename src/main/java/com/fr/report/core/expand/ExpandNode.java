package com.fr.report.core.expand;

import com.fr.report.cell.TemplateCellElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A template cell in the left or up expansion tree: its parent and child template cells in that
 * direction.
 */
public abstract class ExpandNode implements ExpandNodeElement {
    private TemplateCellElement cellElement;
    private ExpandNode parent;
    /**
     * Children are kept in the order they were added.
     */
    private List children = new ArrayList();

    public ExpandNode(TemplateCellElement cellElement) {
        this.cellElement = cellElement;
    }

    public TemplateCellElement getCellElement() {
        return cellElement;
    }

    public ExpandNode getParent() {
        return parent;
    }

    public int childCount() {
        return children.size();
    }

    public ExpandNode getChild(int index) {
        return (ExpandNode) children.get(index);
    }

    public void addChild(ExpandNode child) {
        // Nothing guards against duplicates or cycles. A child added to two nodes stays in both
        // lists, with the last node as its parent.
        child.parent = this;
        children.add(child);
    }

    /**
     * @return the nodes whose data bear on this node's data: its children
     */
    public ExpandNode[] getRelatedNodes() {
        // A new array is made on each call, in the order the children were added.
        return (ExpandNode[]) children.toArray(new ExpandNode[children.size()]);
    }

    /**
     * Links a cell expanded from this node's template cell to the cell it was expanded under.
     */
    public abstract void addCell(CellExpander.ExpandCell parent, CellExpander.ExpandCell child);
}
