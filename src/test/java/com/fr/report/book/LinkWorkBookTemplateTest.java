/*
 * Checks that a LinkWorkBookTemplate only records a template path until it is used, then reads
 * that template from the Env's reportlets and answers report count, report names and execute from
 * it, while refusing changes such as adding a report.
 */
package com.fr.report.book;

import com.fr.base.FRContext;
import com.fr.base.dav.LocalEnv;
import com.fr.report.WorkSheet;
import com.fr.report.cell.DefaultTemplateCellElement;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.OutputStream;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class LinkWorkBookTemplateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsTheTemplateOnFirstUseAndHandsCallsToIt() throws Exception {
        LocalEnv env = new LocalEnv(folder.getRoot().getPath());
        FRContext.setCurrentEnv(env);
        LinkWorkBookTemplate link = new LinkWorkBookTemplate();
        link.setTemplatePath("t/linked.cpt");
        // the template is written after the link is made: the link reads it only when used
        WorkBook template = new WorkBook();
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(new DefaultTemplateCellElement(1, 2, "hello"));
        template.addReport("main", sheet);
        OutputStream out = env.writeBean("t/linked.cpt", "reportlets");
        template.export(out);
        out.close();

        // This first use is what loads the file written just above.
        assertEquals(1, link.getReportCount());
        assertEquals("main", link.getReportName(0));
        PageWorkBook result = link.execute(new HashMap());
        // The executed result holds the linked template's cell at the same column and row.
        assertEquals("hello", result.getPageElementCaseReport(0).getCellValue(1, 2));
        try {
            link.addReport(new WorkSheet());
            fail("a linked template is read-only");
        } catch (UnsupportedOperationException expected) {
        }
    }
}
