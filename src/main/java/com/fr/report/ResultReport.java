package com.fr.report;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.page.PageSet;
import com.fr.report.page.PaperSetting;

import java.util.Iterator;
import java.util.Map;

/**
 * A sheet of a result workbook: what executing a template sheet gave.
 */
public interface ResultReport extends Report {
    /**
     * The pages of this sheet on the paper given, or on its own paper when that is null.
     */
    PageSet generateReportPageSet(PaperSetting paperSetting);

    /**
     * AnalyUtils.recalculate passes this book to the adapter as the sheet's table data source.
     */
    ResultWorkBook getResultWorkBook();

    /**
     * Pair of getResultWorkBook; the sheet only knows its book once this is called.
     */
    void setResultWorkBook(ResultWorkBook book);

    /**
     * Recalculates the result formulas.
     */
    void recalculate(Report report, Map rootMap);

    /**
     * Writes the sheet in the form every reader of result sheets reads.
     */
    void writeCommonXML(XMLPrintWriter writer);

    /**
     * The element cases of this sheet: the sheet itself, or its blocks that are element cases.
     */
    Iterator iteratorOfElementCase();
}
