package com.fr.web.core;

import com.fr.report.book.ResultWorkBook;
import com.fr.report.book.TemplateWorkBook;

import java.util.Map;

/**
 * How a template is executed to be shown: paged, for analysis (view), for writing, or for the
 * analysis designer (BI).
 */
public abstract class ShowWorkBookPolicy {

    public abstract ResultWorkBook show(TemplateWorkBook templateWorkBook, Map parameters);

    /**
     * Paged preview.
     */
    public static class Policy4Page extends ShowWorkBookPolicy {
        public ResultWorkBook show(TemplateWorkBook templateWorkBook, Map parameters) {
            return templateWorkBook.execute(parameters);
        }
    }

    /**
     * Paged preview asked with __bypagesize__=false: the same execution, not paged by paper size.
     */
    public static class Policy4PageNoPBP extends Policy4Page {
    }

    /**
     * Analysis preview.
     */
    public static class Policy4View extends ShowWorkBookPolicy {
        public ResultWorkBook show(TemplateWorkBook templateWorkBook, Map parameters) {
            return templateWorkBook.execute4Analysis(parameters);
        }
    }

    /**
     * Write (fill-in) preview.
     */
    public static class Policy4Write extends ShowWorkBookPolicy {
        public ResultWorkBook show(TemplateWorkBook templateWorkBook, Map parameters) {
            return templateWorkBook.execute4Write(parameters);
        }
    }

    /**
     * The analysis designer: its widgets are executed for analysis.
     */
    public static class Policy4BI extends Policy4View {
    }
}
