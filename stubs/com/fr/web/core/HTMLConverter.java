package com.fr.web.core;

import com.fr.base.Style;
import com.fr.base.core.html.Tag;
import com.fr.report.cell.CellElement;
import com.fr.report.page.ClippedPage;
import com.fr.report.page.ReportPage;
import com.fr.script.Calculator;
import com.fr.startchart.ChartPainter;
import com.fr.web.Repository;
import com.fr.web.core.chwriter.CellHtmlWriter;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import javax.imageio.ImageIO;

import org.json.JSONException;

/**
 * Stand-in for the page-to-HTML converter of the report engine: convert() puts one div per
 * clipped part of the page into the tag, at the part's place on the paper (inside the margins,
 * at the repository's resolution), and lets the part write its own HTML into it (an element case
 * writes each cell through the cell writer given; a chart is drawn into a PNG image in the div).
 * The extra object and the two flags that the engine's converter takes are not used here.
 */
public class HTMLConverter {
    private ReportPage page;
    private CellHtmlWriter cellWriter;
    private Repository repo;
    private Tag tag;

    public HTMLConverter(ReportPage page, CellHtmlWriter cellWriter, Repository repo, Tag tag, Object extra,
                         boolean flag1, boolean flag2) {
        this.page = page;
        this.cellWriter = cellWriter;
        this.repo = repo;
        this.tag = tag;
    }

    public void convert() {
        int res = repo.getResolution();
        tag.css("position", "relative")
                .css("width", page.getPaperWidth().toPixI(res) + "px")
                .css("height", page.getPaperHeight().toPixI(res) + "px");
        int left = page.getReportSettings().getPaperSetting().getMargin().getLeft().toPixI(res);
        int top = page.getReportSettings().getPaperSetting().getMargin().getTop().toPixI(res);
        ClippedPage[] parts = page.getPages();
        for (int i = 0; i < parts.length; i++) {
            Rectangle2D bound = new Rectangle2D.Double(left + parts[i].getOffsetX().toPixI(res),
                    top + parts[i].getOffsetY().toPixI(res),
                    parts[i].getActualWidth().toPixI(res), parts[i].getActualHeight().toPixI(res));
            Tag div = new Tag("div").css("position", "absolute")
                    .css("left", (int) bound.getX() + "px").css("top", (int) bound.getY() + "px");
            tag.sub(div);
            parts[i].writeHTML(this, div, bound, repo);
        }
    }

    /**
     * @return the td of the cell at its place on the page (span), written by the cell writer
     */
    public Tag writeCell(CellElement cell, WebReportCase wrc, Rectangle span) {
        try {
            return cellWriter.cell2Tag(new HtmlWriteCellBox(cell, null, false), wrc, span, span, Calculator.createCalculator());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Draws the chart at the size given into a PNG image, put into the div as an img.
     */
    public void writeChartContent(Tag div, ChartPainter painter, ClippedPage page, Dimension size) {
        BufferedImage image = new BufferedImage(Math.max(size.width, 1), Math.max(size.height, 1), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        painter.paint(g, size.width, size.height, repo.getResolution(), Style.BORDER_STYLE);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        div.sub(new Tag("img").attr("src", "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray())));
    }
}
