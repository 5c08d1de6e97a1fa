package com.fr.report.core.expand;

import com.fr.report.page.PageSet;

/**
 * Page sets of reports that are expanded as their pages are read.
 */
public class ExpandPageSet {

    /**
     * A page set whose pages are expanded as they are read.
     */
    public abstract static class ExpandedSet extends PageSet {

        /**
         * @param isPage whether the export goes page by page, or else over the whole report
         * @return the pages to export
         */
        public abstract PageSet traverse4Export(boolean isPage);
    }
}
