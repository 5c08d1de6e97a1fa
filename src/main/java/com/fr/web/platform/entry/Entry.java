package com.fr.web.platform.entry;

/**
 * A portal entry: something the portal opens (a file, a reportlet, a URL, an analysis, a process,
 * a fast query, a BI report).
 */
public interface Entry {

    /**
     * @return the kind of the entry: 1 file, 2 reportlet, 3 URL, 4 analysis, 5 process, 6 fast
     *         query, 7 BI report
     */
    public int getEntryType();

    /**
     * @return how the portal shows the entry
     */
    public int getShowType();

    /**
     * The stored name; BaseEntry writes the name the portal shows under "text".
     */
    public String getDisplayName();
}
