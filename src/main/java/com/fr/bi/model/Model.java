/*
 * Base for analysis models: each has an id, a name and an ordered list of field settings, all
 * exposed as JSON for display. Subclasses turn a user's JSON choices into a chart configuration.
 */
package com.fr.bi.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.bi.design.session.BIDesignSessionIDInfo;

/**
 * 模型
 *
 */
public abstract class Model {
	
	private int id = -1;
	private String name;
	private ModelSetting[] settings;
	
	public Model(int id, String name, ModelSetting[] settings) {
		this.id = id;
		this.name = name;
		this.settings = settings;
	}
	
	public JSONObject createShowJSONConfig() throws JSONException{
		JSONObject jo = new JSONObject();
		jo.put("id", id);
		jo.put("name", name);
		return jo;
	}
	
	/**
	 * Extends the display JSON of id and name with a value array that holds each setting's JSON in
	 * declaration order.
	 */
	public JSONObject createJSONConfig() throws JSONException {
		JSONObject jo = createShowJSONConfig();
		JSONArray ja = new JSONArray();
		for(int i = 0, len = settings.length; i < len; i++) {
			JSONObject item = settings[i].createJSON();
			ja.put(item);
		}
		jo.put("value", ja);
		return jo;
	}

	/**
	 * 解析配置，生成模型的图表配置
	 * @param jo
	 * @param loginUser
	 * @return
	 * @throws Exception
	 */
	public abstract JSONArray parseJSONConfig(JSONObject jo, BIDesignSessionIDInfo loginUser) throws Exception;
	
}
