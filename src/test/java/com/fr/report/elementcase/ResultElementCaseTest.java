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
        sheet.recalculate(sheet, Collections.singletonMap("year", new Integer(2024)));
        assertEquals(3, ((Number) sum.getResult()).intValue());
        assertEquals(2025, ((Number) next.getResult()).intValue());
    }
}
