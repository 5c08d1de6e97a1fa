package com.fr.report.core.expand;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out the row header, the cells of the left tree, down the rows: the first cells one under
 * the other from their template row, each child from its parent's row on, under its elder
 * siblings.
 */
public class RowHeaderBuilder {

    /**
     * @param lists the cells of each level of the left tree, in the order they were expanded
     * @return the cells of each non-empty level
     */
    public CellExpander.ExpandCell[][] build(List lists) {
        List levels = new ArrayList();
        // Keyed by parent identity: the next free row under that parent. The null key collects the
        // first-level cells, which IdentityHashMap allows.
        Map next = new IdentityHashMap();
        // Levels must come parent level first, so a parent's row is set before its children read
        // it.
        for (int i = 0; i < lists.size(); i++) {
            List list = (List) lists.get(i);
            for (int j = 0; j < list.size(); j++) {
                CellExpander.ExpandCell cell = (CellExpander.ExpandCell) list.get(j);
                CellExpander.ExpandCell parent = prev(cell);
                Integer at = (Integer) next.get(parent);
                // A parent's first child takes the parent's row, the first top cell keeps its
                // template row, and each later sibling starts where the one before ended. Example:
                // parent at row 3, children of span 2 and 1 go to rows 3 and 5.
                int position = at != null ? at.intValue() : parent == null ? position(cell) : position(parent);
                setPosition(cell, position);
                next.put(parent, new Integer(position + span(cell)));
            }
            if (list.size() > 0) {
                levels.add(list.toArray(new CellExpander.ExpandCell[list.size()]));
            }
        }
        return (CellExpander.ExpandCell[][]) levels.toArray(new CellExpander.ExpandCell[levels.size()][]);
    }

    /**
     * These four hooks fix the axis; overriding them lays out another direction with the same
     * walk.
     */
    protected CellExpander.ExpandCell prev(CellExpander.ExpandCell cell) {
        return cell.getLeftPrev();
    }

    protected int position(CellExpander.ExpandCell cell) {
        return cell.getRow();
    }

    protected void setPosition(CellExpander.ExpandCell cell, int position) {
        cell.setRow(position);
    }

    protected int span(CellExpander.ExpandCell cell) {
        return cell.getRowSpan();
    }
}
