package com.fr.base.core.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class IntListTest {

    @Test
    public void asListCopiesAndAddAllAppends() {
        int[] rows = {4, 2};
        IntList list = IntList.asList(rows);
        list.add(9);
        list.addAll(IntList.asList(IntList.range(3)));
        list.set(0, 5);
        assertArrayEquals(new int[]{4, 2}, rows);
        assertArrayEquals(new int[]{5, 2, 9, 0, 1, 2}, list.toArray());
        list.clear();
        try {
            list.get(0);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }
}
