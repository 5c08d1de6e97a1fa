/*
 * Exports report pages as one SWF frame with FreeHEP, stacking pages vertically on a white
 * background. The frame is as wide as the widest page and as tall as all pages combined. Pages are
 * painted either straight onto the SWF graphics as vectors, or first into one large raster image
 * that is then placed in the SWF. ExportContext.EXPORTING is set while painting happens, and the
 * workbook overload releases its page set even when export fails.
 */
package com.fr.report.io;

import com.fr.base.background.ColorBackground;
import com.fr.base.core.ExportContext;
import com.fr.base.core.GraphHelper;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.core.ReportUtils;
import com.fr.report.page.PageSet;
import com.fr.report.page.ReportPage;
import com.fr.report.painter.PagePainter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.freehep.graphicsio.swf.SWFGraphics2D;

public class SWFExporter extends AbstractAppExporter {
	/**
	 * Pixels per inch used in image mode, giving a finer raster than the 96 used for vector mode.
	 */
	private final static int DEFAULT_IMAGE_EXPORT_RESOLUTION = 144;
	private boolean isPrintAsImage = false;  	    
	
	public SWFExporter(){
		this(false);
	}
	
	public SWFExporter(boolean isPrintAsImage) {
		super();
		this.isPrintAsImage = isPrintAsImage;
	}
	
	public void export(OutputStream out, ResultWorkBook workBook) throws Exception {
		List paperSettingList = ReportUtils.getPaperSettingListFromWorkBook(workBook);
		PageSet pageSet = workBook.generateReportPageSet(paperSettingList).traverse4Export();
		try {
			export(out, pageSet);
		} finally {
			pageSet.release();
		}
	}
	
	public void export(OutputStream out, PageSet pageSet) throws Exception{
		// Missing output or pages is a silent no-op: nothing is written and no exception is
		// thrown.
		if(out == null || pageSet == null){
			return;
		}
		//y用float型保存,这样能得到一个比较精确的值
		int maxWidth = 0;
		float totalHeight = 0;
		List reportPageList = new ArrayList();		
		
		int resolution = isPrintAsImage ? DEFAULT_IMAGE_EXPORT_RESOLUTION : 96;
		// Maps pixels at the chosen resolution to 72-per-inch SWF units: 72/96 = 0.75, 72/144 =
		// 0.5, so a 794 px page width at 96 becomes 595 units.
		double resolutionScale = 72.0 / ((double)resolution);
		
		ExportContext.EXPORTING.set(Boolean.TRUE);
		for(int nIndex = 0; nIndex < pageSet.size(); nIndex++){
			ReportPage rpt = pageSet.getPage(nIndex);
			if(rpt == null){
				break;
			}
			
			// Widths take the maximum, heights add up, since pages sit one under another.
			maxWidth = Math.max(maxWidth, rpt.getPaperWidth().toPixI(resolution));
			totalHeight += rpt.getPaperHeight().toPixF(resolution);
			reportPageList.add(rpt);
		}
		// The frame is in SWF units, 72 per inch, as the pages are drawn after scale() below.
		Dimension dimension = new Dimension((int)(maxWidth * resolutionScale), (int)(totalHeight * resolutionScale));
		
		SWFGraphics2D swfGraphics = new SWFGraphics2D(out, dimension);
		swfGraphics.startExport();
		// Painted before scale() is applied, so the rectangle (in pixels) covers the whole frame.
		ColorBackground.getInstance(Color.white).paint(swfGraphics, new Rectangle2D.Double(0, 0, maxWidth, totalHeight));
		//swf 默认的resolution是72
		swfGraphics.scale(resolutionScale, resolutionScale);
		if(isPrintAsImage){
			//先画到一张大图上，再贴到 swf 中
			BufferedImage image = GraphHelper.createBufferedImage(maxWidth, (int)totalHeight, BufferedImage.TYPE_INT_RGB);
			// In image mode each page is painted in pixels onto the image; the image is then drawn
			// at its pixel size in the scaled space, so 1588 px at 144 × 0.5 fills 794 units.
			Graphics2D g2d = image.createGraphics();
			drawPage(g2d, resolutionScale, resolution, reportPageList);
			swfGraphics.drawImage(image, 0, 0, maxWidth, (int)totalHeight, null);
		} else {
			drawPage(swfGraphics, resolutionScale, resolution, reportPageList);
		}
		ExportContext.EXPORTING.set(null);
		swfGraphics.endExport();
	}

	/**
	 * Paints each page shifted down by the running height and then shifts back, so every
	 * translation is relative to the original origin. The height is summed as a float and
	 * truncated only when translating, which keeps rounding from piling up over many pages.
	 */
	private void drawPage(Graphics2D g2d, double resolutionScale, int resolution, List pageList){
		float y = 0;
		for(int i = 0, size = pageList.size(); i < size; i++){
			ReportPage rpt = (ReportPage)pageList.get(i);
			g2d.translate(0, (int)y);
			PagePainter painter = new PagePainter(rpt, g2d, resolution, false);
			painter.convert();
			g2d.translate(0, (int)(-y));
			y = y + rpt.getPaperHeight().toPixF(resolution);
		}
	}
}
