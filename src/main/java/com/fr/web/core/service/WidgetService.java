/*
 * Answers the widget op for a live session. The session is looked up and marked as used, the
 * report at reportIndex is taken from it, and the result cell at column and row is read. The
 * cell's widget then writes its JSON configuration, and the cell's current value is added to it
 * under "value". A missing session, or a cell without a widget, goes to the error handler.
 */
package com.fr.web.core.service;

import com.fr.form.ui.Widget;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FormCellElement;
import com.fr.report.elementcase.ResultElementCase;
import com.fr.web.ReportRepositoryDeal;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.report.ResultReport;
import com.fr.web.core.Service;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;
import org.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The widget of a cell (op widget, the URL that Repository.checkoutObject makes): answers the
 * JSON of the control of the cell (column, row) of the report reportIndex of the session, with
 * the cell's value.
 */
public class WidgetService implements Service {

    public String actionOP() {
        return "widget";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception {
        SessionIDInfor infor = SessionDealWith.getSessionIDInfor(sessionID);
        if (infor == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "Reportlet SessionID: \"" + sessionID + "\" time out.");
            return;
        }
        // The reportIndex, column and row parameters must be integers; a missing or non-numeric
        // one makes Integer.parseInt throw NumberFormatException out of process.
        ResultReport report = infor.getReport2Show(Integer.parseInt(WebUtils.getHTTPRequestParameter(req, "reportIndex")));
        // The cast requires the shown report to be a ResultElementCase.
        CellElement cell = ((ResultElementCase) report).getResultCellElement(
                Integer.parseInt(WebUtils.getHTTPRequestParameter(req, "column")),
                Integer.parseInt(WebUtils.getHTTPRequestParameter(req, "row")));
        // Only a FormCellElement carries a widget. Any other cell, and a null cell (instanceof is
        // false for null), counts as having none.
        Widget widget = cell instanceof FormCellElement ? ((FormCellElement) cell).getWidget() : null;
        if (widget == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "The cell has no widget.");
            return;
        }
        // Both the widget configuration and the value conversion use this one repository's
        // calculator, so both are worked out against the same request and session.
        ReportRepositoryDeal repo = new ReportRepositoryDeal(req, infor, 96);
        JSONObject jo = widget.createJSONConfig(repo, repo.getCalculator());
        jo.put("value", widget.value2Config(cell.getValue(), repo.getCalculator()));
        // Set before the body is printed; the servlet API ignores a charset that is set after the
        // response writer has been obtained.
        res.setContentType("application/json;charset=UTF-8");
        WebUtils.printAsString(res, jo.toString());
    }
}
