/*
 * Extends a data column with a summary function name, "sum" by default and kept in JSON under
 * "funname". The name is mapped to a DataFunction and to a localized label. Both lookups go
 * through static maps that all instances share and that are filled on first use.
 */
package com.fr.bi.data;

import com.fr.base.BrowserI18N;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.MaxFunction;
import com.fr.data.util.function.MinFunction;
import com.fr.data.util.function.SumFunction;
import com.fr.web.core.service.EmbResourceService;

import java.util.HashMap;
import java.util.Map;

/**
 * 数字页面
 */
public class BIDataSumaryColumn extends BIDataColumn{
	private String funname = "sum";
	
	/**
	 * Keys are sum, ave, max, min, count and ocupied; every column gets the same DataFunction
	 * object for a given key.
	 */
	private static Map funMap = new HashMap();
	private static Map funNameMap = new HashMap();
	
	private void initMap(){
		if(funMap.size() < 1){
			funMap.put("sum", new SumFunction());
			funMap.put("ave", new AverageFunction());	
			funMap.put("max", new MaxFunction());
			funMap.put("min", new MinFunction());
			funMap.put("count", new CountFunction());
			// The occupied option aggregates with a plain sum, while its label uses the percent
			// text.
			funMap.put("ocupied", new SumFunction());
		}
	}
	
	public static void initNameMap(){
		if(funNameMap.size() < 1){
			// Labels take the locale current at the first fill. Because the map is filled only
			// while empty, later locale changes are not picked up.
			funNameMap.put("sum", BrowserI18N.getLocText("DataFunction-Sum", EmbResourceService.lastLocale));
			funNameMap.put("ave", BrowserI18N.getLocText("DataFunction-Average", EmbResourceService.lastLocale));	
			funNameMap.put("max", BrowserI18N.getLocText("DataFunction-Max", EmbResourceService.lastLocale));
			funNameMap.put("min", BrowserI18N.getLocText("DataFunction-Min", EmbResourceService.lastLocale));
			funNameMap.put("count", BrowserI18N.getLocText("DataFunction-Count", EmbResourceService.lastLocale));
			funNameMap.put("ocupied", BrowserI18N.getLocText("DataFunction-Percent", EmbResourceService.lastLocale));
		}
	}
	
	public void parseJSON(JSONObject jo) throws Exception {
		super.parseJSON(jo);
		if(jo.has("funname")) {
			this.funname = jo.getString("funname");
		}
	}
	
	public JSONObject createJSON() throws JSONException {
		JSONObject jo = super.createJSON();
		jo.put("funname", this.funname);
		return jo;
	}
	
	public DataFunction getFunction(){
		if(funMap.size() < 1){
			initMap();
		}
		// A funname that is not among the map keys yields null.
		return (DataFunction) funMap.get(this.funname);
	}
	
	public String getFunctionI18NName(){
		if(funNameMap.size() < 1){
			initNameMap();
		}
		return (String) funNameMap.get(this.funname);
	}
	
	public String getFunctionName(){
		return this.funname;
	}
}
