package com.fr.report.page;

/**
 * An ordered set of report pages, as made by paging a report.
 */
public abstract class PageSet {
    /**
     * Number of pages.
     */
    public abstract int size();

    /**
     * The page at index, or null when index is out of range.
     */
    public abstract ReportPage getPage(int index);

    /**
     * Whether size() is known without generating every page.
     */
    public abstract boolean isSizePredictable();

    /**
     * Whether the pages stay in memory once made, so that they can be walked again; the page
     * sets made here keep all of theirs.
     */
    public boolean isPageCached() {
        // A subclass that drops pages after use returns false here, and its pages can then be
        // walked only once.
        return true;
    }

    /**
     * The page set to walk through once for an export.
     */
    public PageSet traverse4Export() {
        // This returns the same set, so an export walks the cached pages directly.
        return this;
    }

    /**
     * Drops what the pages hold; this set keeps nothing to drop.
     */
    public void release() {
    }
}
