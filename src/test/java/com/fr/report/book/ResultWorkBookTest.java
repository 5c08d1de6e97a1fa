/*
 * Builds one fixed result book with an element-case sheet and a poly sheet, then checks that
 * export followed by readStream restores every value book() set. book() and assertSameContent are
 * public and static, so ResultWorkBookIOTest reuses the same fixture and check. The second test
 * builds books from PagingTest grids and checks how generateReportPageSet numbers pages across
 * reports, with cumulative numbering on and then off.
 */
package com.fr.report.book;

import com.fr.base.unit.MM;
import com.fr.report.PageRWorkSheet;
import com.fr.report.ReportSettings;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.core.ReportHelper;
import com.fr.report.page.PageSetChain;
import com.fr.report.page.PagingTest;
import com.fr.report.poly.PageECBlock;
import com.fr.report.poly.PagePolySheet;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class ResultWorkBookTest {
    /**
     * A book with an element-case sheet and a poly sheet, run with two parameters.
     */
    public static PageRWorkBook book() {
        Map parameters = new HashMap();
        parameters.put("year", new Integer(2024));
        parameters.put("area", "north");
        // assertSameContent compares the parameters with a fresh book() by equality, because each
        // call to book() makes new objects.
        PageRWorkBook book = new PageRWorkBook(parameters);
        PageRWorkSheet sheet = new PageRWorkSheet();
        // The third and fourth arguments give spans, so "Title" covers two columns and one row;
        // the span of 2 on cell (0, 0) is checked after reading back.
        sheet.addCellElement(new DefaultPageCellElement(0, 0, 2, 1, "Title"));
        sheet.addCellElement(new DefaultPageCellElement(1, 1, 1, 1, new Integer(42)));
        sheet.setColumnWidth(1, new MM(40));
        // The three-entry row mapping and page order 1 are set only so the round trip can show
        // them unchanged.
        sheet.setRowMappingArray(new int[]{0, 0, 1});
        ReportSettings settings = new ReportSettings();
        settings.setPageOrder(1);
        sheet.setReportSettings(settings);
        book.addReport("ec", sheet);
        PageECBlock block = new PageECBlock();
        block.setBlockName("b1");
        block.setBounds(ReportHelper.rect(new MM(10), new MM(20), new MM(50), new MM(30)));
        block.getBlockAttr().setFreezeWidth(true);
        block.getBlockAttr().setBlockTitleHeight(24);
        block.addCellElement(new DefaultPageCellElement(0, 0, 1, 1, "x"));
        PagePolySheet poly = new PagePolySheet();
        poly.addPagePolyBlock(block);
        book.addReport("poly", poly);
        return book;
    }

    /**
     * Checks that back holds what book() put in.
     */
    public static void assertSameContent(PageRWorkBook back) {
        assertEquals(2, back.getReportCount());
        assertEquals("poly", back.getReportName(1));
        PageRWorkSheet sheet = (PageRWorkSheet) back.getReport(0);
        assertEquals("Title", sheet.getCellValue(0, 0));
        assertEquals(2, sheet.getCellElement(0, 0).getColumnSpan());
        assertEquals(new Integer(42), sheet.getCellValue(1, 1));
        assertEquals(new MM(40), sheet.getColumnWidthList_DEC().get(1));
        assertEquals(1, sheet.getReportSettings().getPageOrder());
        assertEquals("[0, 0, 1]", Arrays.toString(sheet.getRowMappingArray()));
        PageECBlock block = (PageECBlock) ((PagePolySheet) back.getReport(1)).getBlockByName("b1");
        assertEquals(ReportHelper.rect(new MM(10), new MM(20), new MM(50), new MM(30)), block.getBounds());
        // book() builds a second book here, so the block attributes (frozen width, title height
        // 24) must match by equals, not by identity.
        assertEquals(((PagePolySheet) book().getReport(1)).getPagePolyBlock(0).getBlockAttr(), block.getBlockAttr());
        assertEquals("x", block.getCellValue(0, 0));
        assertEquals(book().getExecuteParameters(), back.getExecuteParameters());
    }

    @Test
    public void writesAndReadsBackSheetsBlocksAndParameters() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Exports into memory and reads into an empty book, so the check covers only what the
        // stream format carries.
        book().export(out);
        PageRWorkBook back = new PageRWorkBook();
        back.readStream(new ByteArrayInputStream(out.toByteArray()));
        assertSameContent(back);
    }

    @Test
    public void pageSetsNumberPagesOnAcrossReports() {
        PageRWorkBook book = new PageRWorkBook();
        // grid(3, 25) takes three 100 mm pages of ten 10 mm rows, and grid(2, 5) takes one, so the
        // chain holds four pages.
        book.addReport("a", PagingTest.grid(3, 25));
        book.addReport("b", PagingTest.grid(2, 5));
        List papers = Arrays.asList(new Object[]{PagingTest.paper(), PagingTest.paper()});
        PageSetChain chain = book.generateReportPageSet(papers);
        assertEquals(4, chain.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, chain.getPage(i).getCurrentPageNumber());
            assertEquals(4, chain.getPage(i).getTotalPages());
        }
        // The last page comes from report index 1, and the page holds that report itself, checked
        // by identity.
        assertSame(book.getResultReport(1), chain.getPage(3).getReport());
        // With cumulative numbering off, each report numbers its own pages, so the single page of
        // "b" is page 1 of 1.
        book.setCumulatePageNumber(false);
        chain = book.generateReportPageSet(papers);
        assertEquals(1, chain.getPage(3).getCurrentPageNumber());
        assertEquals(1, chain.getPage(3).getTotalPages());
    }
}
