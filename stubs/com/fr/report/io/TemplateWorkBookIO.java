package com.fr.report.io;

import com.fr.base.dav.Env;
import com.fr.report.book.TemplateWorkBook;
import com.fr.report.book.WorkBook;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stand-in for the template reader of the report engine: it reads a template workbook that
 * WorkBook.export wrote (root tag WorkBook, sheets with their cells), from the Env's "reportlets"
 * folder.
 */
public class TemplateWorkBookIO {
    private TemplateWorkBookIO() {
    }

    public static TemplateWorkBook readTemplateWorkBook(Env env, String path) throws Exception {
        InputStream in = env.readBean(path, "reportlets");
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        try {
            WorkBook book = new WorkBook();
            book.readStream(in);
            return book;
        } finally {
            in.close();
        }
    }
}
