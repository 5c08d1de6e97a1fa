/*
 * Checks that BoxCeIterator walks the result cells of a supplied box array once, passing over null
 * boxes and null cells. box() builds a BoxElement whose result iterator runs over the given array.
 */
package com.fr.web.core.service;

import com.fr.report.cell.DefaultViewCellElement;
import com.fr.report.core.expand.BoxElement;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

public class BoxCeIteratorTest {

    private static BoxElement box(final Object[] cells) {
        return new BoxElement() {
            public Iterator getResultBoxIterator() {
                return Arrays.asList(cells).iterator();
            }
        };
    }

    @Test
    public void walksEachResultCellOfTheBoxesOnceAndEnds() {
        DefaultViewCellElement a = new DefaultViewCellElement(), b = new DefaultViewCellElement(), c = new DefaultViewCellElement();
        // Nulls sit both among the cells and among the boxes; only a, b and c are real cells, in
        // that order.
        final BoxElement[] boxes = {box(new Object[]{a, null, b}), null, box(new Object[]{null}), box(new Object[]{c})};
        BoxCeIterator it = new BoxCeIterator(() -> boxes);
        assertSame(a, it.next());
        assertSame(b, it.next());
        // nextCell advances the same walk as next, so it gives c.
        assertSame(c, it.nextCell());
        assertFalse(it.hasNext());
        // Past the end, next answers null instead of throwing.
        assertEquals(null, it.next());
    }
}
