/*
 * Groups requested field names by their source table and asks the initialized table data manager
 * to initialize each group. Entries of the fields JSON array that lack dbName, table or text are
 * skipped. The rest are keyed as dbName + DS_CONNECTOR + table.
 */
package com.fr.bi.web.services;

import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.bi.data.BIInitedTableDataManager;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.WebUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 按表归类字段，并初始化这些字段
 */
public class BIAdviceFieldsAction implements ActionCMD {

	@Override
	public String getCMD() {
		return "bi_advicefields";
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {
		JSONArray ja = new JSONArray(WebUtils.getHTTPRequestParameter(req, "fields"));

		Map<String, List> fields = new HashMap<String, List>();

		JSONObject jo = null;
		for (int i = 0, len = ja.length(); i < len; i++) {
			jo = ja.getJSONObject(i);
			if (jo.has("dbName") && jo.has("table") && jo.has("text")) {
				StringBuffer tableKey = new StringBuffer();
				tableKey.append(jo.getString("dbName")).append(AbstractBITableData.DS_CONNECTOR).append(jo.getString("table"));
				List list;
				// The first field seen for a table creates its list, so two fields of the same db
				// and table land in one list and give one activeInitFields call.
				if ((list = fields.get(tableKey.toString())) == null) {
					list = new ArrayList();
					fields.put(tableKey.toString(), list);
				}
				list.add(jo.get("text"));
			}
		}
		Iterator<Map.Entry<String, List>> iter = fields.entrySet().iterator();
		Map.Entry<String, List> entry = null;

		BIInitedTableDataManager tdm = BIInitedTableDataManager.getTDManager();

		// There is one call per distinct table, in HashMap order, which is unspecified, and
		// nothing is written to the response.
		while (iter.hasNext()) {
			entry = iter.next();
			tdm.activeInitFields(entry.getKey(), entry.getValue());
		}
	}

}
