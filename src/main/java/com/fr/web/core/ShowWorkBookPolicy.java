package com.fr.web.core;

import com.fr.log.LogUtils;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.book.TemplateWorkBook;

import java.util.Map;

/**
 * How a template is executed to be shown: paged, for analysis (view), for writing, or for the
 * analysis designer (BI). A template shown from its path is executed through LogUtils, which
 * records the run.
 */
public abstract class ShowWorkBookPolicy {

    /**
     * Executes without recording the run, for a template with no path.
     */
    public abstract ResultWorkBook show(TemplateWorkBook templateWorkBook, Map parameters);

    /**
     * Executes and records the run under the path through LogUtils.
     */
    public abstract ResultWorkBook show(TemplateWorkBook templateWorkBook, String path, Map parameters);

    /**
     * Paged preview.
     */
    public static class Policy4Page extends ShowWorkBookPolicy {
        /**
         * Policy4PageNoPBP inherits both methods unchanged, so it executes exactly like this
         * policy.
         */
        public ResultWorkBook show(TemplateWorkBook templateWorkBook, Map parameters) {
            return templateWorkBook.execute(parameters);
        }

        public ResultWorkBook show(TemplateWorkBook templateWorkBook, String path, Map parameters) {
            return LogUtils.executeAndLogRecord(templateWorkBook, path, parameters);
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
        /**
         * Policy4BI inherits both methods, so the analysis designer executes like the analysis
         * preview.
         */
        public ResultWorkBook show(TemplateWorkBook templateWorkBook, Map parameters) {
            return templateWorkBook.execute4Analysis(parameters);
        }

        public ResultWorkBook show(TemplateWorkBook templateWorkBook, String path, Map parameters) {
            return LogUtils.execute4AnalysisAndLogRecord(templateWorkBook, path, parameters);
        }
    }

    /**
     * Write (fill-in) preview.
     */
    public static class Policy4Write extends ShowWorkBookPolicy {
        /**
         * The write policy differs from the others only in the execute entry each method calls.
         */
        public ResultWorkBook show(TemplateWorkBook templateWorkBook, Map parameters) {
            return templateWorkBook.execute4Write(parameters);
        }

        public ResultWorkBook show(TemplateWorkBook templateWorkBook, String path, Map parameters) {
            return LogUtils.execute4WriteAndLogRecord(templateWorkBook, path, parameters);
        }
    }

    /**
     * The analysis designer: its widgets are executed for analysis.
     */
    public static class Policy4BI extends Policy4View {
    }
}
