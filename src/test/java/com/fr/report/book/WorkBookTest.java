/*
 * Runs a poly sheet holding one text block through WorkBook.execute4Analysis and finds the result
 * block by name, checking that it keeps the template block's bounds and that its value renders
 * from the span Tag.
 */
package com.fr.report.book;

import com.fr.base.core.html.Tag;
import com.fr.base.unit.UnitRectangle;
import com.fr.bi.report.poly.BIPolyGETextBlock;
import com.fr.bi.report.poly.BIPolyGETextResBlock;
import com.fr.report.poly.AnalyPolySheet;
import com.fr.report.poly.PolyWorkSheet;
import org.junit.Test;

import java.awt.Rectangle;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class WorkBookTest {
    @Test
    public void executingAPolySheetRunsTheExecuterOfEachBlock() {
        BIPolyGETextBlock block = new BIPolyGETextBlock();
        block.setBlockName("title");
        block.setBounds(new UnitRectangle(new Rectangle(10, 10, 300, 40), 96));
        block.setValue(new Tag("span"));
        PolyWorkSheet sheet = new PolyWorkSheet();
        sheet.addTemplateBlock(block);
        WorkBook book = new WorkBook();
        book.addReport("bi", sheet);
        // Adding the sheet to the book makes the book the sheet's table data source, checked by
        // identity.
        assertSame(book, sheet.getTableDataSource());

        AnalyWorkBook result = book.execute4Analysis(new HashMap());
        BIPolyGETextResBlock res = (BIPolyGETextResBlock) ((AnalyPolySheet) result.getAnalyReport(0)).getBlockByName("title");
        assertEquals(block.getBounds(), res.getBounds());
        // An empty span tag renders as an opening and closing pair with nothing between.
        assertEquals("<span></span>", res.getValue().toHtml());
    }
}
