package com.fr.report.io;

import com.fr.report.book.ResultWorkBook;
import com.fr.report.page.PageSet;

import java.io.OutputStream;

/**
 * Writes a result workbook, or the pages of one, to a stream in one export format.
 */
public interface AppExporter {
    void export(OutputStream os, ResultWorkBook book) throws Exception;

    /**
     * Not every exporter takes page sets; AbstractAppExporter throws for them.
     */
    void export(OutputStream os, PageSet pageSet) throws Exception;
}
