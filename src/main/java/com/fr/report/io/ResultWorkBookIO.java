/*
 * Reads and writes result workbooks through an Env under the "resultlets" root, wrapping each
 * operation in FRLogManager read or write start/end declarations. Reading starts the engine module
 * and has IOHelper build the workbook from the stored stream. Writing opens a bean stream from the
 * Env and exports the workbook into it as either a page book or an analysis book, as the caller's
 * flag chooses.
 */
package com.fr.report.io;

import com.fr.base.ModuleContext;
import com.fr.base.dav.Env;
import com.fr.log.FRLogManager;
import com.fr.report.EngineModule;
import com.fr.report.book.AnalyRWorkBook;
import com.fr.report.book.PageRWorkBook;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.io.core.IOHelper;

import java.io.OutputStream;

public class ResultWorkBookIO {
    private static final String ROOT = "resultlets";
    
    public static ResultWorkBook readResultWorkBook(Env env, String path) throws Exception {
		// A null path returns null before any read is declared, so no start/end pair is logged for
		// it.
		if (path == null) {
			return null;
		}

		FRLogManager.declareResourceReadStart(path);
		try {
    	// The engine module is started before the stream is turned into an object; inside the try,
    	// so the read end is still declared if this fails.
    	ModuleContext.startModule(EngineModule.class.getName());		
		return (ResultWorkBook) IOHelper.generateObjectByStream(env, ROOT, path, ResultWorkBookIO.class);
		} finally {
			FRLogManager.declareResourceReadEnd();
		}
    }

    public static boolean writeResultWorkBook(Env env, ResultWorkBook rwb, String path, boolean isPageBook) throws Exception {
        FRLogManager.declareResourceWriteStart(path);
    	ModuleContext.startModule(EngineModule.class.getName());		
        try (OutputStream os = env.writeBean(path, ROOT)) {
            // The flag alone picks the cast, so a flag that does not match the workbook's type
            // throws ClassCastException, which is rewrapped below.
            if (isPageBook) {
                PageRWorkBook pageRWorkBook = (PageRWorkBook) rwb;
                pageRWorkBook.export(os);
            } else {
                AnalyRWorkBook analyRWorkBook = (AnalyRWorkBook) rwb;
                analyRWorkBook.export(os);
            }
            os.flush();
        } catch (Exception e) {
        	throw FRLogManager.createLogPackedException(e);
        } finally {
        	FRLogManager.declareResourceWriteEnd();
        }
        // Success is reported only by reaching here; every failure is thrown rather than returned
        // as false.
        return true;
    }
}
