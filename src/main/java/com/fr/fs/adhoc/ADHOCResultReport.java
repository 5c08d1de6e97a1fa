package com.fr.fs.adhoc;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.book.ResultWorkBook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * An ad-hoc report saved as its result (type 0), in a ".cpr" file.
 */
public class ADHOCResultReport implements ADHOCFile {
    private ResultWorkBook book;

    public ADHOCResultReport(ResultWorkBook book) {
        this.book = book;
    }

    public long getId() {
        return -1;
    }

    public String getSuffix() {
        return ".cpr";
    }

    public int getType() {
        return 0;
    }

    /**
     * Writes the result workbook as UTF-8 XML.
     */
    public void writeFile(File file) throws Exception {
        XMLPrintWriter writer = new XMLPrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        book.writeCommonXML(writer);
        writer.close();
    }
}
