/*
 * Checks PageRWorkSheet.recalculate on ResultFormula cells: a formula can read names from the
 * parameter map passed in, and it can read other cells and ranges of the same case. Each formula
 * then holds its value in getResult.
 */
package com.fr.report.elementcase;

import com.fr.base.ResultFormula;
import com.fr.report.PageRWorkSheet;
import com.fr.report.cell.DefaultPageCellElement;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class ResultElementCaseTest {
    @Test
    public void recalculatesResultFormulasWithTheParameters() {
        PageRWorkSheet sheet = new PageRWorkSheet();
        ResultFormula sum = new ResultFormula("=1+2");
        ResultFormula next = new ResultFormula("=year+1");
        sheet.addCellElement(new DefaultPageCellElement(0, 0, 1, 1, sum));
        sheet.addCellElement(new DefaultPageCellElement(0, 1, 1, 1, next));
        // The map supplies the name year, so =year+1 gives 2025.
        sheet.recalculate(sheet, Collections.singletonMap("year", new Integer(2024)));
        assertEquals(3, ((Number) sum.getResult()).intValue());
        assertEquals(2025, ((Number) next.getResult()).intValue());
    }

    @Test
    public void resultFormulasSeeTheCellsAndRangesOfTheirCase() {
        PageRWorkSheet sheet = new PageRWorkSheet();
        sheet.addCellElement(new DefaultPageCellElement(0, 0, 1, 1, new Integer(5)));
        sheet.addCellElement(new DefaultPageCellElement(0, 1, 1, 1, new Integer(3)));
        // A1 is column 0 row 0 (5) and A2 is row 1 (3), so B1 = A1*2 gives 10.
        ResultFormula twice = new ResultFormula("=A1*2");
        // B2 reads B3, which is added after it; B3 = A2 gives 3, so B2 is expected to be 4
        // whatever order the cells were added in.
        ResultFormula later = new ResultFormula("=B3+1");
        ResultFormula average = new ResultFormula("=WEIGHTEDAVERAGE(A1:A2,B2:B3)");
        sheet.addCellElement(new DefaultPageCellElement(1, 0, 1, 1, twice));
        sheet.addCellElement(new DefaultPageCellElement(1, 1, 1, 1, later));
        sheet.addCellElement(new DefaultPageCellElement(1, 2, 1, 1, new ResultFormula("=A2")));
        sheet.addCellElement(new DefaultPageCellElement(2, 0, 1, 1, average));
        // A null parameter map is passed, since none of these formulas uses a parameter.
        sheet.recalculate(sheet, null);
        assertEquals(10, ((Number) twice.getResult()).intValue());
        assertEquals(4, ((Number) later.getResult()).intValue());
        // (5 * 4 + 3 * 3) / (4 + 3)
        assertEquals(29 / 7d, ((Number) average.getResult()).doubleValue(), 1e-9);
    }
}
