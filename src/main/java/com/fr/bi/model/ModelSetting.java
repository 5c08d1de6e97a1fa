/*
 * Describes one field slot of a model as a text label plus an integer field type, serialised as
 * JSON under the text and type keys.
 */
package com.fr.bi.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型配置信息
 *
 */
public class ModelSetting {

	private String describe = "";//提供描述

	private int fieldType = 1; //字段的类型

	public ModelSetting(String describe, int fieldType) {
		this.describe = describe;
		this.fieldType = fieldType;
	}

	public JSONObject createJSON() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("text", describe);
		jo.put("type", fieldType);
		return jo;
	}
}
