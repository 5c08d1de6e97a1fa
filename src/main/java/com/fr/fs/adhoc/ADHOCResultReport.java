package com.fr.fs.adhoc;

import com.fr.report.book.AbstractFineBook;
import com.fr.report.book.ResultWorkBook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * An ad-hoc report saved as its result (type 0), in a ".cpr" file.
 */
public class ADHOCResultReport implements ADHOCFile {
    private ResultWorkBook book;

    public ADHOCResultReport(ResultWorkBook book) {
        this.book = book;
    }

    /**
     * -1 because the report itself is never stored; the node saved for it in ADHOCReportOutput
     * gets its own id.
     */
    public long getId() {
        return -1;
    }

    public String getSuffix() {
        return ".cpr";
    }

    /**
     * Type 0 marks a result report; saveADHOCReport copies this value into the node it stores.
     */
    public int getType() {
        return 0;
    }

    /**
     * Writes the result workbook as UTF-8 XML under its root tag, as ResultWorkBookIO does.
     */
    public void writeFile(File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        ((AbstractFineBook) book).export(out);
        out.close();
    }
}
