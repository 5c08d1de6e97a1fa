/*
 * Page piece that shows a chart block clipped to an intersect rectangle. The constructor fixes the
 * visible width and height once. Painting, HTML output and every size getter use that clipped
 * size. Painting draws the block's chart painter at the page offset, with a border style.
 */
package com.fr.report.page;

import com.fr.base.Style;
import com.fr.base.core.html.Tag;
import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.painter.PagePainter;
import com.fr.report.poly.PageChartBlock;
import com.fr.startchart.ChartPainter;
import com.fr.web.Repository;
import com.fr.web.core.HTMLConverter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class ClippedChartPage extends ClippedPage {

	private PageChartBlock source_block;
	private UnitRectangle intersect;

	private UNIT effectiveWidth;
	private UNIT effectiveHeight;

	public ClippedChartPage(PageChartBlock source_block, UnitRectangle intersect, UNIT offsetX, UNIT offsetY, int x, int y) {
		super(offsetX, offsetY, x, y);
		this.source_block = source_block;
		this.intersect = intersect;
		
		cal();		
	}
	
	/**
	 * Each side is the smaller of the block's effective size and the intersect. For example, a
	 * block 300 wide cut by a 200-wide intersect gives 200, while a 150-wide block keeps 150.
	 */
	private void cal() {
		this.effectiveWidth = UNIT.min(source_block.getEffectiveWidth(), intersect.width); 
		this.effectiveHeight = UNIT.min(source_block.getEffectiveHeight(), intersect.height);
	}
		
	public void paintPage(PagePainter painter, Graphics2D g2d, int res) {
        ChartPainter cp = source_block.getChartPainter();
					
		// Drawing happens on a copy so the translation does not carry over to the caller's
		// graphics; the copy is disposed afterwards.
		Graphics g2 = g2d.create();
		g2.translate(offsetX.toPixI(res), offsetY.toPixI(res));
		cp.paint(g2, effectiveWidth.toPixI(res), effectiveHeight.toPixI(res), res, Style.BORDER_STYLE);
		g2.dispose();
	}
	
	public void writeHTML(HTMLConverter transHtml, Tag div, Rectangle2D bound, Repository hip) {
		ChartPainter cp = source_block.getChartPainter();
		int res = hip.getResolution();
		transHtml.writeChartContent(div, cp, this, new Dimension(effectiveWidth.toPixI(res), effectiveHeight.toPixI(res)));
	}

    public void writeXML(XMLPrintWriter writer) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public UNIT getActualWidth() {
		return effectiveWidth;
	}

	public UNIT getActualHeight() {
		return effectiveHeight;
	}

	/**
	 * Converts with the inherited resolution field, which starts at 72, not with the res passed to
	 * paintPage.
	 */
	public int getContentWidth() {
		return effectiveWidth.toPixI(resolution);
	}
	
	public int getContentHeight() {
		return effectiveHeight.toPixI(resolution);
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
