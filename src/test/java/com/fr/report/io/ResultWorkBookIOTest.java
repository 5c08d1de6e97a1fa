/*
 * Checks ResultWorkBookIO against a LocalEnv in a temporary folder. A page book from
 * ResultWorkBookTest.book() is written to a relative path, placed under resultlets in the env
 * root, and read back with the same content. An analysis book with one poly block is then written
 * and read back as well.
 */
package com.fr.report.io;

import com.fr.base.ModuleContext;
import com.fr.base.dav.LocalEnv;
import com.fr.report.EngineModule;
import com.fr.report.book.AnalyRWorkBook;
import com.fr.report.book.PageRWorkBook;
import com.fr.report.book.ResultWorkBookTest;
import com.fr.report.cell.DefaultViewCellElement;
import com.fr.report.poly.AnalyECBlock;
import com.fr.report.poly.AnalyPolySheet;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ResultWorkBookIOTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesPageAndAnalysisBooksUnderResultletsAndReadsThemBack() throws Exception {
        LocalEnv env = new LocalEnv(folder.getRoot().getPath());
        assertTrue(ResultWorkBookIO.writeResultWorkBook(env, ResultWorkBookTest.book(), "run/r1.xml", true));
        // The relative path "run/r1.xml" is placed under a resultlets folder of the env root, not
        // under the root itself.
        assertTrue(new File(folder.getRoot(), "resultlets/run/r1.xml").isFile());
        // After the write, the engine module is expected to be started.
        assertTrue(ModuleContext.isModuleStarted(EngineModule.class.getName()));
        ResultWorkBookTest.assertSameContent((PageRWorkBook) ResultWorkBookIO.readResultWorkBook(env, "run/r1.xml"));
        // A null path reads back as null rather than throwing.
        assertNull(ResultWorkBookIO.readResultWorkBook(env, null));

        AnalyRWorkBook analysis = new AnalyRWorkBook(null);
        AnalyPolySheet sheet = new AnalyPolySheet();
        AnalyECBlock block = new AnalyECBlock();
        block.setBlockName("b");
        DefaultViewCellElement cell = new DefaultViewCellElement();
        cell.setValue("v");
        block.addCellElement(cell);
        sheet.addAnalyPolyBlock(block);
        analysis.addReport("a", sheet);
        // Written with false as the last argument, unlike the page book, and the cell value "v"
        // still reads back by block name.
        ResultWorkBookIO.writeResultWorkBook(env, analysis, "run/a1.xml", false);
        AnalyRWorkBook back = (AnalyRWorkBook) ResultWorkBookIO.readResultWorkBook(env, "run/a1.xml");
        assertEquals("v", ((AnalyECBlock) ((AnalyPolySheet) back.getAnalyReport(0)).getBlockByName("b")).getCellValue(0, 0));
    }
}
