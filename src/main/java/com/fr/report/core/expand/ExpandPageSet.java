package com.fr.report.core.expand;

import com.fr.report.page.PageSet;

/**
 * Page sets of the reports that the engine expands while they are paged.
 */
public class ExpandPageSet {
    /**
     * Not instantiated: the class only holds the nested page set type.
     */
    private ExpandPageSet() {
    }

    /**
     * A page set whose pages are expanded as it is walked. An export walks it once, either page by
     * page (isPage) or as the rows of the whole report.
     */
    public abstract static class ExpandedSet extends PageSet {
        public abstract PageSet traverse4Export(boolean isPage);
    }
}
