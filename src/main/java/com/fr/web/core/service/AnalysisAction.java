package com.fr.web.core.service;

import com.fr.base.core.html.Tag;
import com.fr.report.Report;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.poly.AnalyPolySheet;
import com.fr.web.ReportRepositoryDeal;
import com.fr.web.Repository;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.TreeHTMLWriter;
import com.fr.web.core.WebUtils;
import com.fr.web.core.chwriter.CellHtmlWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes the analysis of a session: the HTML of the blocks of its analysis sheets.
 */
public abstract class AnalysisAction {
    /**
     * Pixels per inch for the repository the sheets are written with.
     */
    private static final int RESOLUTION = 96;

    /**
     * Writes the HTML of every sheet of the session's shown workbook, each cell written by the
     * cell writer of its sheet.
     */
    protected void readAnalysisContent(HttpServletRequest req, HttpServletResponse res, SessionIDInfor session) throws Exception {
        ReportRepositoryDeal repo = new ReportRepositoryDeal(req, session, RESOLUTION);
        ResultWorkBook book = session.getWorkBook2Show();
        Tag body = new Tag("div").cls("fr_analysis");
        // Sheets are written in order into one div, each with a cell writer made for its own
        // index; every sheet must be an AnalyPolySheet, or the cast fails the whole request.
        for (int i = 0; i < book.getReportCount(); i++) {
            Report report = book.getReport(i);
            ((AnalyPolySheet) report).writeHtml(body, TreeHTMLWriter.getInstance(), createCellWriter(repo, i, report), i, repo);
        }
        // Runs after all sheets, so what a subclass adds comes at the end of the content.
        miscellaneous(body, repo);
        // The whole content is built in memory before any of it is sent.
        WebUtils.printAsString(res, body.toHtml());
    }

    /**
     * What the action adds to the content besides the sheets; nothing by default.
     */
    protected void miscellaneous(Tag bodyTag, Repository repo) {
    }

    /**
     * @param reportIndex the index of the sheet
     */
    protected abstract CellHtmlWriter createCellWriter(Repository repo, int reportIndex, Report report);

    /**
     * Gives the content the border class name.
     */
    protected void __write_boder__(Tag tag, Repository repo, String borderClass) {
        // Only adds the class; the repository is not used here.
        tag.cls(borderClass);
    }
}
