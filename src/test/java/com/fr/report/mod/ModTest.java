/*
 * Checks the edits for inserting a row and removing a column. Each edit shifts cell positions, the
 * references inside formula text, the height or width list, and the repeat header and footer
 * ranges of ReportPageAttr.
 */
package com.fr.report.mod;

import com.fr.base.ColumnRow;
import com.fr.base.DynamicUnitList;
import com.fr.base.unit.MM;
import com.fr.report.page.ReportPageAttr;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ModTest {
    @Test
    public void insertingARowShiftsReferencesFormulasHeightsAndRepeats() {
        DynamicUnitList heights = new DynamicUnitList(new MM(5));
        heights.set(2, new MM(9));
        InsertRowMOD mod = new InsertRowMOD(1, heights);
        // Inserting at row 1 moves row 2 to row 3 and leaves row 0 where it is.
        assertEquals(ColumnRow.valueOf(0, 3), mod.mod_columnrow(ColumnRow.valueOf(0, 2)));
        assertEquals(ColumnRow.valueOf(4, 0), mod.mod_columnrow(ColumnRow.valueOf(4, 0)));
        // A2 and $B$3 lie at or below row 1 and move down. A1 lies above it, and the quoted "A2"
        // and the name LOG10 are not references, so all three stay.
        assertEquals("=SUM(A1,A3:$B$4)+\"A2\"&LOG10(2)", mod.mod_fm_statement("=SUM(A1,A2:$B$3)+\"A2\"&LOG10(2)"));
        mod.mod_cwidth_rheight();
        // The 9 mm height set at index 2 moves to index 3.
        assertEquals(new MM(9), heights.get(3));
        assertEquals(new MM(5), heights.get(1));
        ReportPageAttr attr = new ReportPageAttr();
        attr.setRepeatHeaderRowFrom(1);
        attr.setRepeatHeaderRowTo(2);
        mod.mod_pageAttr(attr);
        // Header rows 1 to 2 become 2 to 3, and the footer end, never set, stays -1.
        assertEquals("2-3/-1", attr.getRepeatHeaderRowFrom() + "-" + attr.getRepeatHeaderRowTo() + "/" + attr.getRepeatFooterRowTo());
    }

    @Test
    public void removingAColumnShiftsReferencesFormulasWidthsAndRepeats() {
        DynamicUnitList widths = new DynamicUnitList(new MM(20));
        widths.set(2, new MM(7));
        RemoveColumnMOD mod = new RemoveColumnMOD(1, widths);
        assertEquals(ColumnRow.valueOf(1, 4), mod.mod_columnrow(ColumnRow.valueOf(2, 4)));
        assertEquals(ColumnRow.valueOf(0, 4), mod.mod_columnrow(ColumnRow.valueOf(0, 4)));
        // Removing column B turns C into B and AA (column index 26) into Z.
        assertEquals("=$B$2*Z10+A1", mod.mod_fm_statement("=$C$2*AA10+A1"));
        mod.mod_cwidth_rheight();
        assertEquals(new MM(7), widths.get(1));
        ReportPageAttr attr = new ReportPageAttr();
        attr.setRepeatHeaderColumnFrom(1);
        attr.setRepeatHeaderColumnTo(1);
        attr.setRepeatFooterColumnFrom(3);
        attr.setRepeatFooterColumnTo(5);
        // The header covered only the removed column, so both of its ends become -1; the footer
        // from 3 to 5 shifts to 2 to 4.
        mod.mod_pageAttr(attr);
        assertEquals("-1--1/2-4", attr.getRepeatHeaderColumnFrom() + "-" + attr.getRepeatHeaderColumnTo() + "/"
                + attr.getRepeatFooterColumnFrom() + "-" + attr.getRepeatFooterColumnTo());
    }
}
