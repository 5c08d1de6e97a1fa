package com.fr.report.block;

import com.fr.base.core.html.Tag;
import com.fr.web.Repository;
import com.fr.web.core.HTMLWriter;
import com.fr.web.core.chwriter.CellHtmlWriter;

/**
 * A block of an analysis poly sheet: it is shown as HTML, not paged.
 */
public interface AnalyPolyBlock extends ResultBlock {
    /**
     * Adds the block's HTML to tag and makes tag large enough to hold it.
     */
    void writeHtml(Tag tag, HTMLWriter htmlWriter, CellHtmlWriter cellWriter, int reportIndex, Repository repository);

    /**
     * The block as one absolutely placed HTML element.
     */
    Tag getTag(HTMLWriter htmlWriter, CellHtmlWriter cellWriter, int reportIndex, Repository repository);
}
