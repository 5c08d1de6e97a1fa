package com.fr.report.web.button.form;

import com.fr.base.ColumnRow;
import com.fr.form.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * The button that folds and unfolds a node of a tree in a form: the cells of the node's sons.
 */
public class TreeNodeToogleButton extends Widget {
    /**
     * Sons are kept in the order added, and duplicates are not checked.
     */
    private List sons = new ArrayList();

    public String getXType() {
        return "treenode";
    }

    public String[] supportedEvents() {
        return new String[]{"click"};
    }

    /**
     * Adds the cell of a son node.
     */
    public void addSon(ColumnRow son) {
        sons.add(son);
    }

    /**
     * @return the cells of the son nodes
     */
    public List getSonList() {
        // The list itself is returned, so changing it changes this button's sons.
        return sons;
    }
}
