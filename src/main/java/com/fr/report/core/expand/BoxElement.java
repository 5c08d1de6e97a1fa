package com.fr.report.core.expand;

import java.util.Iterator;

/**
 * A box of an expanded block: the result cells that one expansion made.
 */
public abstract class BoxElement {

    /**
     * @return the result cells of the box, in order; null entries for empty places
     */
    public abstract Iterator getResultBoxIterator();
}
