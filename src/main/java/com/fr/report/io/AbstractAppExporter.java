package com.fr.report.io;

import com.fr.report.page.PageSet;

import java.io.OutputStream;

/**
 * Base of the exporters. An exporter that writes whole workbooks only does not take page sets.
 */
public abstract class AbstractAppExporter implements AppExporter {
    public void export(OutputStream os, PageSet pageSet) throws Exception {
        // Exporters that take page sets must override this; the default always throws.
        throw new UnsupportedOperationException(getClass().getName() + " does not export page sets");
    }
}
