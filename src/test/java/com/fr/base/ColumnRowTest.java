package com.fr.base;

import org.junit.Test;

import static org.junit.Assert.*;

public class ColumnRowTest {

    @Test
    public void namesFollowTheSpreadsheetColumns() {
        assertEquals("A1", ColumnRow.valueOf(0, 0).toString());
        assertEquals("Z3", ColumnRow.valueOf(25, 2).toString());
        assertEquals("AA10", ColumnRow.valueOf(26, 9).toString());
        assertEquals("AZ1", ColumnRow.valueOf(51, 0).toString());
        assertEquals("ZZ1", ColumnRow.valueOf(701, 0).toString());
        assertEquals("AAA1", ColumnRow.valueOf(702, 0).toString());
        assertEquals(ColumnRow.valueOf(3, 4), ColumnRow.valueOf(3, 4));
        assertFalse(ColumnRow.valueOf(3, 4).equals(ColumnRow.valueOf(4, 3)));
    }
}
