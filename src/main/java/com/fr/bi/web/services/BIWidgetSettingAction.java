/*
 * Handles bi_widget_setting: it applies one widget's new settings to the session's BIReport,
 * computes a workbook for that widget alone and writes the widget block's HTML back. The config
 * parameter is a single JSON object carrying the widget id, the widget definition under widget,
 * and whatever else BIReport.parseJSON reads. writeHTML is the only output step and runs only
 * after the analysis has finished.
 */
package com.fr.bi.web.services;

import com.fr.base.core.html.Tag;
import org.json.JSONObject;
import com.fr.bi.design.session.BIDesignSessionIDInfo;
import com.fr.bi.report.BIReport;
import com.fr.bi.report.cell.BICellWriter;
import com.fr.bi.report.widget.BIWidget;
import com.fr.bi.util.BIWidgetUtils;
import com.fr.report.block.AnalyPolyBlock;
import com.fr.report.poly.AnalyPolySheet;
import com.fr.web.ReportRepositoryDeal;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.TreeHTMLWriter;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.SessionDealWith;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 设置组件并返回组件的html
 *
 */
public class BIWidgetSettingAction implements ActionCMD {

	/**
	 * 更新组件设置，输出计算后组件的html
	 * @param req 请求
	 * @param res 返回
	 * @param sessionID sessionID
	 * @throws Exception 异常
	 */
	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res,
			String sessionID) throws Exception {

        BIDesignSessionIDInfo sessionIDInfor = (BIDesignSessionIDInfo) SessionDealWith.getSessionIDInfor(sessionID);
        if (sessionIDInfor == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "Reportlet SessionID: \"" + sessionID + "\" time out.");
			return;
		}
        String configText = WebUtils.getHTTPRequestParameter(req, "config");

        JSONObject config = new JSONObject(configText);
        // The id is used both to find the widget's index in the report and to pick its block from
        // the computed sheet, so the block name must equal the widget id.
        String id = config.getString("id");

        BIWidget widget = BIWidgetUtils.parseWidget(config.getJSONObject("widget"));

        BIReport biReport = sessionIDInfor.getBIReport();
        biReport.parseJSON(config);
        // The freshly parsed widget replaces the one at the named index, after the report has
        // parsed the same config.
        biReport.setWidget(biReport.getWidgetIndexByName(id), widget);
		// The workbook is built for that widget's index and executed for analysis with the
		// session's parameters. Its first report is cast to a poly sheet, and the block named by
		// id is taken from it.
		AnalyPolyBlock analyBlock = (AnalyPolyBlock) ((AnalyPolySheet) biReport.createWorkBook(biReport.getWidgetIndexByName(id), sessionIDInfor.getBITableDataPackage())
				.execute4Analysis(sessionIDInfor.getParameterMap4Execute()).getReport(0)).getBlockByName(id);

        this.writeHTML(req, res, sessionIDInfor, analyBlock);
	}

	private void writeHTML(HttpServletRequest req, HttpServletResponse res,
			BIDesignSessionIDInfo sessionIDInfor, AnalyPolyBlock analyBlock)
					throws IOException {
        final ReportRepositoryDeal reportRepositoryDeal = new ReportRepositoryDeal(req, sessionIDInfor, 96);
        BICellWriter reportWriter = new BICellWriter(reportRepositoryDeal, 0);
        // The block's tag tree is built with the shared tree HTML writer and a cell writer bound
        // to this request, then sent to the response in a single write.
        Tag htmlOutPut = analyBlock.getTag(TreeHTMLWriter.getInstance(), reportWriter, 0, reportRepositoryDeal);
		PrintWriter writer = WebUtils.createPrintWriter(res);
		writer.write(htmlOutPut.toHtml());
		writer.flush();
		writer.close();
	}


	/**
	 * 获取命令
	 * @return 命令
	 */
	@Override
	public String getCMD() {
		return "bi_widget_setting";
	}
}
