package com.fr.report.core.expand;

/**
 * A block of an expansion, made of the boxes its template cells expand into.
 */
public interface ExpandBlockElement {

    /**
     * @return the son boxes of the block; null entries where a box is gone
     */
    BoxElement[] getSonBoxElement();
}
