package com.fr.report.io.core;

import com.fr.base.dav.Env;
import com.fr.base.io.XMLReadHelper;
import com.fr.base.xml.XMLableReader;
import com.fr.report.book.AbstractFineBook;
import com.fr.report.book.AnalyRWorkBook;
import com.fr.report.book.PageRWorkBook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads the books that the IO classes write to the Env.
 */
public class IOHelper {
    private IOHelper() {
    }

    /**
     * Reads the book stored at path under root: its root tag tells the book class (RWorkBook or
     * WorkBook: a page result book; VRWorkBook: an analysis result book), whose readStream then
     * reads it.
     *
     * @param caller the class on whose behalf the book is read, named in the error
     */
    public static Object generateObjectByStream(Env env, String root, String path, Class caller) throws Exception {
        InputStream in = env.readBean(path, root);
        if (in == null) {
            throw new FileNotFoundException(caller.getName() + ": no file " + root + "/" + path);
        }
        // The whole stream is copied into memory because it is parsed twice: once here for the
        // root tag, and again by the book's readStream.
        byte[] bytes;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // A read that returns 0 or -1 ends the copy.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } finally {
            // The Env stream is closed even when the copy fails.
            in.close();
        }
        XMLableReader reader = XMLReadHelper.createXMLableReader(new ByteArrayInputStream(bytes), "UTF-8");
        String tagName = reader.getTagName();
        // Only the root tag is needed from this reader, so it is closed before the book reads its
        // own copy of the bytes.
        reader.close();
        AbstractFineBook book;
        if (AnalyRWorkBook.XML_TAG.equals(tagName)) {
            book = new AnalyRWorkBook(null);
        } else if (PageRWorkBook.XML_TAG.equals(tagName) || "WorkBook".equals(tagName)) {
            book = new PageRWorkBook();
        } else {
            throw new IllegalArgumentException(caller.getName() + ": " + root + "/" + path + " is no result workbook (" + tagName + ")");
        }
        book.readStream(new ByteArrayInputStream(bytes));
        return book;
    }
}
