/*
 * Renders report pages into one SVG document with Batik, stacking each page below the previous one
 * at 96 pixels per inch, then streams it out as UTF-8. The workbook overload builds a page set
 * from the workbook's paper settings, exports it through the page-set overload, and releases it.
 */
package com.fr.report.io;

import com.fr.report.book.ResultWorkBook;
import com.fr.report.core.ReportUtils;
import com.fr.report.page.PageSet;
import com.fr.report.page.ReportPage;
import com.fr.report.painter.PagePainter;

import java.awt.Graphics2D;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

public class SVGExporter extends AbstractAppExporter {

	public SVGExporter(){};

	public void export(OutputStream out, ResultWorkBook workBook) throws Exception{
		List paperSettingList = ReportUtils.getPaperSettingListFromWorkBook(workBook);
		PageSet pageSet = workBook.generateReportPageSet(paperSettingList).traverse4Export();
		export(out, pageSet);
		pageSet.release();
	}

	public void export(OutputStream out, PageSet pageSet) throws Exception {
		DOMImplementation domImpl = GenericDOMImplementation.getDOMImplementation();
		Document document = domImpl.createDocument(null, "svg", null);
		SVGGraphics2D svgG = new SVGGraphics2D(document);
		int y = 0;
		// A null page ends the loop, so any later pages are left out of the SVG.
		for(int nIndex = 0; nIndex < pageSet.size(); nIndex++){
			ReportPage rpt = pageSet.getPage(nIndex);
			if(rpt == null){
				break;
			}

			int w = rpt.getPaperWidth().toPixI(96);
			int h = rpt.getPaperHeight().toPixI(96);

			// The child graphics is shifted down to y and clipped to one page; for example, with
			// two pages 1123 px high, the second is drawn starting at y = 1123.
			Graphics2D g2d = (Graphics2D)svgG.create(0, y, w, h);
			new PagePainter(rpt, g2d, 96, false).convert();
			y = y + h;
			g2d.dispose();
		}
		// The second argument asks Batik to write styles as CSS; the stream is flushed but not
		// closed, leaving it to the caller.
		svgG.stream(new OutputStreamWriter(out, "UTF-8"), true);
		out.flush();
	}
}
