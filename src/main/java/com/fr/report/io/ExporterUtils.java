/*
 * Returns the only clipped block of a report page when it is an EC block, so callers can take a
 * one-block shortcut, and null otherwise.
 */
package com.fr.report.io;

import com.fr.report.page.ClippedECPage;
import com.fr.report.page.ClippedPage;
import com.fr.report.page.ReportPage;

public class ExporterUtils {
	
	private ExporterUtils() {
	}

    /**
     * 判断该结果分页是否只有一个分页块.
     *
     * @param page 结果分页
     * @return 是，则返回第一分页的数据，否则返回null；
     */
    static public ClippedECPage support(ReportPage page) {
        if (page == null) {
            return null;
        }

        ClippedPage[] clippedPages = page.getPages();
        // Both checks are needed: a page split into several blocks, or holding one block of
        // another ClippedPage kind, gets null.
        if ((clippedPages.length == 1) && clippedPages[0] instanceof ClippedECPage) {
            return (ClippedECPage) clippedPages[0];
        } else {
            return null;
        }
    }
	
}
