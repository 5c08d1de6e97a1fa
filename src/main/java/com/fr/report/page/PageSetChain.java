package com.fr.report.page;

/**
 * The page sets of several reports, one after another.
 */
public class PageSetChain extends PageSet {
    private PageSet[] pageSets;
    /**
     * Whether page numbers run on across the sets (1..n over the whole chain) instead of the
     * numbers each report gives its own pages.
     */
    private boolean cumulate;

    public PageSetChain(PageSet[] pageSets, boolean cumulate) {
        // A null array gives an empty chain: size is 0, and getPage always returns null.
        this.pageSets = pageSets == null ? new PageSet[0] : pageSets;
        this.cumulate = cumulate;
    }

    public int size() {
        int size = 0;
        for (int i = 0; i < pageSets.length; i++) {
            size += pageSets[i].size();
        }
        return size;
    }

    public boolean isSizePredictable() {
        for (int i = 0; i < pageSets.length; i++) {
            if (!pageSets[i].isSizePredictable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Number of page sets in the chain, one per report.
     */
    public int getChainInfosLength() {
        return pageSets.length;
    }

    public ReportPage getPage(int index) {
        if (index < 0) {
            return null;
        }
        // Each set's size is subtracted in turn. With sets of 3 and 5 pages, index 4 is page 1 of
        // the second set.
        int local = index;
        for (int i = 0; i < pageSets.length; i++) {
            int size = pageSets[i].size();
            if (local < size) {
                ReportPage page = pageSets[i].getPage(local);
                if (cumulate && page != null) {
                    // The page object itself is renumbered across the whole chain, each time it is
                    // fetched.
                    page.setTotalPages(size());
                    page.setCurrentPageNumber(index + 1);
                }
                return page;
            }
            local -= size;
        }
        return null;
    }

    public PageSet traverse4Export() {
        PageSet[] sets = new PageSet[pageSets.length];
        for (int i = 0; i < sets.length; i++) {
            sets[i] = pageSets[i].traverse4Export();
        }
        // The new chain keeps the same page numbering as this one.
        return new PageSetChain(sets, cumulate);
    }

    public void release() {
        for (int i = 0; i < pageSets.length; i++) {
            pageSets[i].release();
        }
    }
}
