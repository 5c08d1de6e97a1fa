/*
 * Tests DynamicUnitList as a list of column widths with a 10 mm default. It checks set, insert and
 * remove, and the summed width before an index, in pixels at 96 dpi.
 */
package com.fr.base;

import com.fr.base.unit.MM;
import org.junit.Test;

import static org.junit.Assert.*;

public class DynamicUnitListTest {

    @Test
    public void insertAndRemoveShiftTheSizes() {
        DynamicUnitList widths = new DynamicUnitList(new MM(10));
        widths.set(0, new MM(25.4f));
        widths.set(1, new MM(50.8f));
        // 25.4 mm is one inch: 96 px at 96 dpi
        assertEquals(96, widths.getRangeValueFromZero(1).toPixI(96));
        // The first two widths sum to 25.4 + 50.8 = 76.2 mm, which is three inches, or 288 px.
        assertEquals(288, widths.getRangeValueFromZero(2).toPixI(96));

        widths.insert(1);
        assertEquals(new MM(10), widths.get(1));
        assertEquals(new MM(50.8f), widths.get(2));
        // After insert(1) the widths are 25.4, 10 and 50.8 mm. Their 86.2 mm is about 325.8 px,
        // which toPixI gives as 326.
        assertEquals(326, widths.getRangeValueFromZero(3).toPixI(96));

        widths.remove(0);
        assertEquals(new MM(10), widths.get(0));
        assertEquals(new MM(50.8f), widths.get(1));
        // An index never set, far past the others, reads the 10 mm default.
        assertEquals(new MM(10), widths.get(5));
        assertEquals(0, widths.getRangeValueFromZero(0).toPixI(96));
    }
}
