package com.fr.report;

import com.fr.report.book.TemplateWorkBook;

import java.util.Map;

/**
 * Finds the template workbook that the engine runs for a workbook. This engine has one module,
 * so the workbook itself is run.
 */
public class EngineModuleResolverFactory {

    /**
     * @param type the kind of show (2: analysis)
     */
    public static TemplateWorkBook searchTemplateWorkBook(TemplateWorkBook book, Map parameters, int type) {
        // The book is returned as it is, whatever the parameters and type.
        return book;
    }
}
