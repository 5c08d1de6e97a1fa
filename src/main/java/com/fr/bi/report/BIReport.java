/*
 * Holds a BI report's widgets in order and one shared filter list, both filled from JSON by
 * parseJSON. It builds the workbook for one widget at a time by handing that widget the data
 * package and the current filters.
 */
package com.fr.bi.report;

import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.base.core.json.TransJSON;
import com.fr.bi.data.BIKeyValue;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.bi.report.widget.BIWidget;
import com.fr.bi.util.BIWidgetUtils;
import com.fr.report.book.WorkBook;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * BI大报表
 *
 */
public class BIReport implements TransJSON {

	private List widgets;
	private List filter;

	public BIReport() {
		widgets = new ArrayList();
		filter = new ArrayList();
	}

	public int getWidgetsCount() {
		return widgets.size();
	}
	
	/**
	 * The index must lie within the widget count. getWidgetIndexByName can supply it, but its -1
	 * for an unknown id is not a valid index here.
	 */
	public WorkBook createWorkBook(int index, BITableDataPackage dp) {
		return ((BIWidget) widgets.get(index)).createWorkBook(dp, filter);
	}
	
	/**
	 * 找到指定ID的Widget index号
	 * @param id
	 * @return
	 */
	public int getWidgetIndexByName(String id) {
		for(int i = 0, count = getWidgetsCount(); i < count; i++) {
			if(((BIWidget) widgets.get(i)).getID().equals(id)){
				return i;
			}
		}
		return -1;
	}
	
	public void setWidget(int index, BIWidget widget) {
		// Any index outside 0..count-1 appends, so with two widgets both index 2 and index -1 add
		// a third widget.
		if(index >= 0 && index < getWidgetsCount()) {
			this.widgets.set(index, widget);
		} else {
			this.widgets.add(widget);
		}
	}
	
	public void setFilter(Collection filter) {
		this.filter.clear();
		this.filter.addAll(filter);
	}

	/**
	 * Absent keys leave the current widgets or filters unchanged, while a present key clears and
	 * refills that list.
	 */
	public void parseJSON(JSONObject jo) throws Exception {
		if (jo.has("widgets")) {
			JSONArray ja = jo.getJSONArray("widgets");
			this.widgets.clear();
			for (int i = 0, len = ja.length(); i < len; i++) {
				JSONObject item = ja.getJSONObject(i);
				BIWidget widget = BIWidgetUtils.parseWidget(item);
				this.widgets.add(widget);
			}
		}
		if (jo.has("filter")) {
			this.filter.clear();
			JSONArray ja = jo.getJSONArray("filter");
			for (int i = 0, len = ja.length(); i < len; i++) {
				JSONObject item = ja.getJSONObject(i);
				BIKeyValue node = new BIKeyValue();
				node.parseJSON(item);
				this.filter.add(node);
			}
		}
	}

	public JSONObject createJSON() throws Exception {
		return null;
	}



}
