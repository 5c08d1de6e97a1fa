/*
 * Unit tests for cell addresses and page margins. ColumnRow names follow spreadsheet column
 * letters with one-based rows, and equal addresses compare equal. Margins built from equal
 * millimetre sizes act as a single hash key.
 */
package com.fr.base;

import com.fr.base.unit.MM;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

public class ColumnRowTest {

    @Test
    public void namesFollowTheSpreadsheetColumns() {
        assertEquals("A1", ColumnRow.valueOf(0, 0).toString());
        // The column is zero-based and the row gets one added: column 25 is Z, and row 2 prints as
        // 3.
        assertEquals("Z3", ColumnRow.valueOf(25, 2).toString());
        assertEquals("AA10", ColumnRow.valueOf(26, 9).toString());
        assertEquals("AZ1", ColumnRow.valueOf(51, 0).toString());
        // After Z come two letters. Column 26 is AA and 51 (26+25) is AZ; 701 (26+26×26−1) is ZZ,
        // so 702 is the first three-letter name, AAA.
        assertEquals("ZZ1", ColumnRow.valueOf(701, 0).toString());
        assertEquals("AAA1", ColumnRow.valueOf(702, 0).toString());
        assertEquals(ColumnRow.valueOf(3, 4), ColumnRow.valueOf(3, 4));
        // Order matters: swapping the column and row gives a different address.
        assertFalse(ColumnRow.valueOf(3, 4).equals(ColumnRow.valueOf(4, 3)));
    }

    @Test
    public void equalMarginsAreOneKey() {
        Set margins = new HashSet();
        margins.add(new Margin(new MM(20), new MM(10), new MM(20), new MM(10)));
        margins.add(new Margin(new MM(20), new MM(10), new MM(20), new MM(10)));
        // Two margins with the same four sizes collapse into one set entry, so equals and hashCode
        // agree on them.
        assertEquals(1, margins.size());
        assertTrue(margins.contains(new Margin(new MM(20), new MM(10), new MM(20), new MM(10))));
    }
}
