/*
 * Renders the print-preview pages of the session behind a repository deal as one HTML fragment.
 * Each page is converted into its own div nested under an outer div, and the markup is then
 * written to the stream. Exporting a finished workbook directly is not supported and throws.
 */
package com.fr.report.io;

import com.fr.base.core.html.Tag;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.page.PageSet;
import com.fr.report.page.ReportPage;
import com.fr.web.ReportRepositoryDeal;
import com.fr.web.RepositoryHelper;
import com.fr.web.core.HTMLConverter;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.chwriter.PageCellWriter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class HTMLExporter extends AbstractAppExporter {

	public HTMLExporter() {
	}

	public void export(OutputStream out, ReportRepositoryDeal deal)
			throws Exception {
		// The cast expects the deal's session info to be a ReportSessionIDInfor; any other kind
		// throws ClassCastException.
		ReportSessionIDInfor sessionIDInfor = (ReportSessionIDInfor) RepositoryHelper
				.getSessionIDInfor(deal);
		PageSet set = sessionIDInfor.getPrintPreviewPageSet4Traversing();
		Tag tag = new Tag("div");
		int pageCount = set.size();
		for (int i = 0; i < pageCount; i++) {
			ReportPage pg = set.getPage(i);
			PageCellWriter cwriter = new PageCellWriter(deal, i, false);
			Tag pageDiv = new Tag("div");
			tag.sub(pageDiv);
			new HTMLConverter(pg, cwriter, deal, pageDiv, null, false, false)
					.convert();
		}
		// Nothing is written until every page is converted, so the whole HTML tree is held in
		// memory first. The stream gets UTF-8, flushed but left open.
		PrintWriter pw = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
		pw.write(tag.toHtml());
		pw.flush();
	}

	/**
	 * Always throws UnsupportedOperationException; only the deal-based path produces HTML.
	 */
	public void export(OutputStream out, ResultWorkBook book) throws Exception {
		throw new UnsupportedOperationException("Not support yet!");
	}

}
