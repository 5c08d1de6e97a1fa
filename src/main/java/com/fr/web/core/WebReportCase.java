package com.fr.web.core;

/**
 * The grid of a report as it is written to a page: the sizes of its columns and rows in pixels.
 */
public interface WebReportCase {

    /**
     * Sizes are in pixels, at whatever resolution the implementation holds.
     */
    int getColumnPixWidth(int column);

    int getRowPixHeight(int row);
}
