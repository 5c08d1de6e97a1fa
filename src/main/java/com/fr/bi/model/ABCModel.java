/*
 * Builds the chart configuration for the ABC classification model. It renders ABCModel.tpl with
 * the selected fields and the ABCDataModel constants, then parses the rendered text as a JSON
 * array.
 */
package com.fr.bi.model;

import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.base.core.util.TemplateUtils;
import com.fr.bi.data.ABCDataModel;
import com.fr.bi.data.BIDataColumn;
import com.fr.bi.design.session.BIDesignSessionIDInfo;

import java.util.HashMap;
import java.util.Map;

public class ABCModel extends Model {

	/**
	 * Declares two settings in order, Name with field type 1 and Value with field type 0, which
	 * createJSONConfig lists under value.
	 */
	public ABCModel(int id, String name) {
		super(id, name, new ModelSetting[] { new ModelSetting("Name", 1),
				new ModelSetting("Value", 0)});
	}

	@Override
	public JSONArray parseJSONConfig(JSONObject jo, BIDesignSessionIDInfo loginUser) throws Exception {
		BIDataColumn[] sort_fields = new BIDataColumn[2];
		//初始化为默认配置
		for(int i = 0, len = sort_fields.length; i < len; i++) {
			sort_fields[i] = new BIDataColumn();
		}
		//修改为指定配置
		if(jo.has("fields")) {
			JSONArray fieldArray = jo.getJSONArray("fields");
			sort_fields = new BIDataColumn[fieldArray.length()];
			for(int i = 0, len = sort_fields.length; i < len; i++) {
				sort_fields[i] = new BIDataColumn();
				JSONObject item = fieldArray.getJSONObject(i);
				sort_fields[i].parseJSON(item.getJSONObject("value"));
			}
		}
		Map<String, Object> model = new HashMap<String, Object>();
		//绘制图表的用字段
		model.put("Name", sort_fields[0].getFieldName());
		model.put("Value", sort_fields[1].getFieldName());
		model.put("dbName", sort_fields[0].getDbName());
		model.put("table", sort_fields[0].getTableName());
		//元数据变量
		model.put("Stack", ABCDataModel.STACK);
		model.put("Cate", ABCDataModel.CATEGORY);
		model.put("Ocupied", ABCDataModel.OCUPIED);
		model.put("Percent", ABCDataModel.PERCENT);
		model.put("SelectString", sort_fields[0].getFieldName());
		model.put("SelectValue", sort_fields[1].getFieldName());
		String config = TemplateUtils.renderTemplate(
				"/com/fr/bi/model/ABCModel.tpl", model);
		return new JSONArray(config);
	}

}
