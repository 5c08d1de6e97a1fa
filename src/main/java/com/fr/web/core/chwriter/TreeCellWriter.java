package com.fr.web.core.chwriter;

import com.fr.base.ColumnRow;
import com.fr.report.web.button.form.TreeNodeToogleButton;
import com.fr.web.Repository;

import java.util.List;

/**
 * Writes the cells of a form whose tree nodes fold and unfold their sons.
 */
public abstract class TreeCellWriter extends CellHtmlWriter {

    public TreeCellWriter(Repository repo, int reportIndex) {
        super(repo, reportIndex);
    }

    /**
     * @return whether the node has son nodes
     */
    protected boolean hasChild(TreeNodeToogleButton button) {
        // An empty son list marks a leaf.
        return !button.getSonList().isEmpty();
    }

    /**
     * Writes the ids of the cells of the node's sons, separated by commas, in the attribute
     * "sons" of the cell, for the client to fold and unfold them.
     */
    protected void dealWithTreeNodeSonList(TreeNodeToogleButton button) {
        List sons = button.getSonList();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sons.size(); i++) {
            // Each id is the son's ColumnRow as text, '-', the report index, '-', the table id;
            // ids are joined by commas with none leading or trailing.
            sb.append(i == 0 ? "" : ",").append((ColumnRow) sons.get(i)).append('-').append(reportIndex).append('-').append(tableID);
        }
        // A node without sons writes the attribute as an empty string.
        resTag.attr("sons", sb.toString());
    }
}
