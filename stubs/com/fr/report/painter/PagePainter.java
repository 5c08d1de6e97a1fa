package com.fr.report.painter;

import com.fr.report.page.ClippedPage;
import com.fr.report.page.ReportPage;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Stand-in for the page painter of the report engine: it fills the paper white and lets each
 * clipped part of the page draw itself (an element case draws each cell's value as text in its
 * cell), inside the paper's margins.
 */
public class PagePainter {
    private ReportPage page;
    private Graphics2D g2d;
    private int resolution;

    public PagePainter(ReportPage page, Graphics2D g2d, int resolution, boolean isPrint) {
        this.page = page;
        this.g2d = g2d;
        this.resolution = resolution;
    }

    public void convert() {
        Graphics2D g = (Graphics2D) g2d.create();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, page.getPaperWidth().toPixI(resolution), page.getPaperHeight().toPixI(resolution));
        g.setColor(Color.BLACK);
        g.translate(page.getReportSettings().getPaperSetting().getMargin().getLeft().toPixI(resolution),
                page.getReportSettings().getPaperSetting().getMargin().getTop().toPixI(resolution));
        ClippedPage[] pages = page.getPages();
        for (int i = 0; i < pages.length; i++) {
            pages[i].paintPage(this, g, resolution);
        }
        g.dispose();
    }
}
