/*
 * Checks that an analysis poly sheet writes each of its blocks into HTML and refuses to be paged.
 * The stub repository and the cell writer are built once as constants and shared by the test. The
 * test builds one named, placed block holding one text cell and adds it to a sheet. It writes the
 * sheet into a div tag and searches the produced text, then expects page-set generation to throw.
 */
package com.fr.report.poly;

import com.fr.base.ColumnRow;
import com.fr.base.core.html.Tag;
import com.fr.base.unit.UnitRectangle;
import com.fr.form.ui.Widget;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultViewCellElement;
import com.fr.script.Calculator;
import com.fr.web.Repository;
import com.fr.web.core.HTMLWriter;
import com.fr.web.core.HtmlWriteCellBox;
import com.fr.web.core.chwriter.CellHtmlWriter;
import org.json.JSONObject;
import org.junit.Test;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class AnalyPolySheetTest {
    /**
     * Minimal repository: resolution 96, a fixed session id, a new calculator on each call, no
     * report parameters and an empty checkout answer.
     */
    private static final Repository REPOSITORY = new Repository() {
        public int getResolution() {
            return 96;
        }

        public String getSessionID() {
            return "s";
        }

        public Calculator getCalculator() {
            return Calculator.createCalculator();
        }

        public Map getReportParameterMap() {
            return Collections.EMPTY_MAP;
        }

        public String checkoutObject(JSONObject jo, String type) {
            return "";
        }
    };

    /**
     * The writer takes each box's column and row straight from its cell, treats every box as
     * visible with content to draw, and gives no widget, so the cell's value reaches its td.
     */
    private static final CellHtmlWriter CELL_WRITER = new CellHtmlWriter(REPOSITORY, 0) {
        protected ColumnRow getColumnRowOfBox(HtmlWriteCellBox box) {
            return ColumnRow.valueOf(box.getCell().getColumn(), box.getCell().getRow());
        }

        protected boolean isVisible(HtmlWriteCellBox box) {
            return true;
        }

        protected boolean shouldDrawContent(Object value, CellElement cell, Calculator calculator, Tag tag) {
            return true;
        }

        protected Widget getWidgetOfCell(CellElement cellElement) {
            return null;
        }
    };

    @Test
    public void writesEachBlockAsAPlacedDivAndIsNotPaged() {
        AnalyECBlock block = new AnalyECBlock();
        block.setBlockName("b1");
        // The rectangle is in pixels at 96; its x of 20 and y of 30 are what the first assertion
        // expects back as left:20px;top:30px;.
        block.setBounds(new UnitRectangle(new Rectangle(20, 30, 200, 100), 96));
        DefaultViewCellElement cell = new DefaultViewCellElement();
        cell.setValue("sales");
        block.addCellElement(cell);
        AnalyPolySheet sheet = new AnalyPolySheet();
        sheet.addAnalyPolyBlock(block);
        Tag tag = new Tag("div");
        sheet.writeHtml(tag, new HTMLWriter(), CELL_WRITER, 0, REPOSITORY);
        String html = tag.toHtml();
        // The whole HTML is the failure message, so a failed search shows what was written.
        assertTrue(html, html.contains("blockName=\"b1\"") && html.contains("left:20px;top:30px;"));
        assertTrue(html, html.contains("<td") && html.contains("sales"));
        // The argument is null; the call must throw before anything is paged, and any other
        // outcome reaches fail.
        try {
            sheet.generateReportPageSet(null);
            fail("an analysis sheet is not paged");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
