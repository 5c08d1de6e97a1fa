/*
 * Returns the distinct values of one field of one table in a design session's data set. The table
 * is found by dbName + DS_CONNECTOR + table, and the field is checked against the table's shown
 * columns. Then the full data model is scanned, and its non-null values are printed as strings.
 */
package com.fr.bi.web.services;

import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.bi.data.db.BITable;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.bi.data.tabledatapackage.BITableData;
import com.fr.bi.design.session.BIDesignSessionIDInfo;
import com.fr.bi.util.BIDataUtils;
import com.fr.data.DataModel;
import com.fr.script.Calculator;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.SessionDealWith;

import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 得到数据表中该字段下的数据内容
 */
public class BIGetFieldDataAction implements ActionCMD {

	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		BIDesignSessionIDInfo idInfor = (BIDesignSessionIDInfo) SessionDealWith.getSessionIDInfor(sessionID);
		// With no session, nothing is written.
		if (idInfor == null) {
			return;
		}
		String dbName = WebUtils.getHTTPRequestParameter(req, "dbName");
		String table = WebUtils.getHTTPRequestParameter(req, "table");
		BITableData dbTD = idInfor.getBITableDataPackage().getTableData(
				new StringBuffer().append(dbName).append(AbstractBITableData.DS_CONNECTOR).append(table).toString());
		String field = WebUtils.getHTTPRequestParameter(req, "field");
		PrintWriter pw = WebUtils.createPrintWriter(res);
		if (dbTD != null) {
			BITable showBITable = dbTD.getShowBITable();
			// A field absent from the shown table gives an index below zero and an empty array,
			// and no data model is built.
			int index = showBITable.getBIColumnIndex(field);
			JSONArray ja = new JSONArray();
			if (index >= 0) {
				DataModel d = dbTD.createDataModel(Calculator.createCalculator());
				int rc = d.getRowCount();
				// Reading uses the data model's own column index, which is found separately from
				// the shown table's index checked above.
				int column = BIDataUtils.getColumnIndex(d, field);
				// The HashSet drops duplicates, so rows A, B, A give two values, and the output
				// order is not the row order.
				Set<Object> set = new HashSet<Object>();
				for (int i = 0; i < rc; i++) {
					set.add(d.getValueAt(i, column));
				}
				for (Object o : set) {
					// An empty (null) cell gives no value to list.
					if (o != null) {
						ja.put(o.toString());
					}
				}
			}
			pw.write(ja.toString());
		} else {
			pw.write(new JSONObject().put("error", "no ds found").toString());
		}
		pw.flush();
		pw.close();
	}

	@Override
	public String getCMD() {
		return "bi_get_field_data";
	}
}
