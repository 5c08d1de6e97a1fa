/*
 * Serves the analysis content of a BI design session. It looks the session up by ID, reports a
 * time-out error when none is found, and otherwise calls the inherited readAnalysisContent. It
 * overrides createCellWriter to give a BICellWriter and miscellaneous to write a border flagged
 * "fD".
 */
package com.fr.bi.web.services;

import com.fr.base.core.html.Tag;
import com.fr.bi.design.session.BIDesignSessionIDInfo;
import com.fr.bi.report.cell.BICellWriter;
import com.fr.report.Report;
import com.fr.web.Repository;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.chwriter.CellHtmlWriter;
import com.fr.web.core.service.AnalysisAction;
import com.fr.web.core.service.SessionDealWith;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BIContentAction extends AnalysisAction implements ActionCMD {

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		BIDesignSessionIDInfo idInfor = (BIDesignSessionIDInfo) SessionDealWith.getSessionIDInfor(sessionID);
		// A null lookup means the session ID has no live session, so the error handler reports a
		// time-out and no content is read.
		if (idInfor == null) {
			ErrorHandlerHelper.getErrorHandler().error(
					req,
					res,
					new StringBuffer().append("Reportlet SessionID: \"").append(sessionID)
							.append("\" time out.").toString());
			return;
		}
		readAnalysisContent(req, res, idInfor);

	}

	@Override
	public String getCMD() {
		return "bi_content";
	}

	@Override
	protected void miscellaneous(Tag bodyTag, Repository repo) {
		__write_boder__(bodyTag, repo, "fD");
	}

	@Override
	protected CellHtmlWriter createCellWriter(Repository repo, int reportIndex, Report report) {
		return new BICellWriter(repo, reportIndex);
	}

}
