package com.fr.report.page;

import com.fr.base.unit.UNIT;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.ReportSettings;
import com.fr.report.ResultReport;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * One printed page of a report: the clipped parts of the report drawn on it, its paper and its
 * number.
 */
public class ReportPage {
    private ResultReport report;
    private ReportSettings reportSettings;
    /**
     * Holds ClippedPage objects in the order they were added.
     */
    private List clippedPages = new ArrayList();
    private int totalPages;
    private int currentPageNumber = 1;

    /**
     * @param x column of the page in the grid of pages (its clipped parts keep their place)
     * @param y row of the page in the grid of pages
     */
    public ReportPage(ResultReport report, int totalPages, int x, int y, ReportSettings reportSettings) {
        this.report = report;
        this.totalPages = totalPages;
        this.reportSettings = reportSettings;
    }

    public ResultReport getReport() {
        return report;
    }

    public ReportSettings getReportSettings() {
        return reportSettings;
    }

    /**
     * Each part takes the page's current total and number. The setters below push later changes to
     * every part already added, so the parts always match the page.
     */
    public void addClippedPage(ClippedPage page) {
        page.setTotalPageNumber(totalPages);
        page.setCurrentPageNumber(currentPageNumber);
        clippedPages.add(page);
    }

    public ClippedPage[] getPages() {
        // A new array each call; parts added later do not show in it.
        return (ClippedPage[]) clippedPages.toArray(new ClippedPage[clippedPages.size()]);
    }

    public UNIT getPaperWidth() {
        return reportSettings.getPaperSetting().getPaperWidth();
    }

    public UNIT getPaperHeight() {
        return reportSettings.getPaperSetting().getPaperHeight();
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
        for (int i = 0; i < clippedPages.size(); i++) {
            ((ClippedPage) clippedPages.get(i)).setTotalPageNumber(totalPages);
        }
    }

    public int getCurrentPageNumber() {
        return currentPageNumber;
    }

    public void setCurrentPageNumber(int currentPageNumber) {
        this.currentPageNumber = currentPageNumber;
        for (int i = 0; i < clippedPages.size(); i++) {
            ((ClippedPage) clippedPages.get(i)).setCurrentPageNumber(currentPageNumber);
        }
    }

    /**
     * Writes the page as XML (UTF-8) for the print applet: its numbers, the report settings when
     * asked, and each clipped part.
     */
    public static void xmlizable(ReportPage page, OutputStream out, boolean withReportSettings) throws Exception {
        // The stream is flushed but not closed, so the caller still owns out.
        XMLPrintWriter writer = new XMLPrintWriter(new OutputStreamWriter(out, "UTF-8"));
        writer.startTAG("ReportPage").attr("currentPage", page.currentPageNumber).attr("totalPage", page.totalPages);
        if (withReportSettings) {
            page.reportSettings.writeXML(writer);
        }
        // Each part is tagged with its concrete class name, so the reader can make one of the same
        // class.
        ClippedPage[] pages = page.getPages();
        for (int i = 0; i < pages.length; i++) {
            writer.startTAG(ClippedPage.XML_TAG).attr("class", pages[i].getClass().getName());
            pages[i].writeXML(writer);
            writer.end();
        }
        writer.end();
        writer.flush();
    }

}
