/*
 * Walks the son box elements of an expand block in order, yielding each non-null cell from each
 * box's result iterator. It always holds the next cell in advance, so hasNext only tests it, while
 * next hands that cell out and then searches again.
 */
package com.fr.web.core.service;

import com.fr.report.cell.AnalyCellElement;
import com.fr.report.core.expand.BoxElement;
import com.fr.report.core.expand.ExpandBlockElement;

import java.util.Iterator;

/**
 * 遍历拓展块所有子BoxElement中的CellElement
 */
public class BoxCeIterator implements Iterator {

    private int boxIndex = 0;
    /**
     * Counts the cells already returned from the current box. findNext restarts that box's
     * iterator and skips this many non-null cells, so each call rescans the box from its start.
     */
    private int cellIndex = 0;
    private BoxElement[] parBoxElements;
    private AnalyCellElement next;

    public BoxCeIterator(ExpandBlockElement expandBlockElement) {
        this.parBoxElements = expandBlockElement.getSonBoxElement();
        findNext();
    }

    public boolean hasNext() {
        return next != null;
    }

    public Object next() {
        return nextCell();
    }

    public AnalyCellElement nextCell() {
        AnalyCellElement ce = next;
        findNext();
        return ce;
    }

    private void findNext() {
        while (boxIndex < parBoxElements.length) {
            if (parBoxElements[boxIndex] != null) {
                Iterator iterator = parBoxElements[boxIndex].getResultBoxIterator();
                // skips the cells of this box already given
                int skip = cellIndex;
                while (iterator.hasNext()) {
                    //因为有空的内容
                    AnalyCellElement ce = (AnalyCellElement) iterator.next();
                    if (ce == null || skip-- > 0) {
                        continue;
                    }
                    next = ce;
                    cellIndex++;
                    return;

                }
                // Resetting the count when a box runs out makes the next box start at its first
                // cell; null boxes are passed over.
                cellIndex = 0;
            }
            boxIndex++;
        }
        next = null;
    }

    /**
     * 不支持移除元素.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
