package com.fr.report.io;

import com.fr.base.ModuleContext;
import com.fr.base.dav.LocalEnv;
import com.fr.report.EngineModule;
import com.fr.report.book.PageRWorkBook;
import com.fr.report.book.ResultWorkBookTest;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ResultWorkBookIOTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesABookUnderResultletsAndReadsItBack() throws Exception {
        LocalEnv env = new LocalEnv(folder.getRoot().getPath());
        assertTrue(ResultWorkBookIO.writeResultWorkBook(env, ResultWorkBookTest.book(), "run/r1.xml", true));
        assertTrue(new File(folder.getRoot(), "resultlets/run/r1.xml").isFile());
        assertTrue(ModuleContext.isModuleStarted(EngineModule.class.getName()));
        ResultWorkBookTest.assertSameContent((PageRWorkBook) ResultWorkBookIO.readResultWorkBook(env, "run/r1.xml"));
        assertNull(ResultWorkBookIO.readResultWorkBook(env, null));
    }
}
