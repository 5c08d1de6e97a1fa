/*
 * Holds one field setting parsed from JSON: database, table, field, a type code and string
 * arguments. It uses that setting to wrap a table data in a derived one. createTableData picks the
 * wrapper by type: 2 adds a formula column to any table, while 0 sorts, 1 groups and 3 builds an
 * occupied-share table only when the database and table names match. createABCTableData and isABC
 * cover type -1, which is kept when the JSON gives no type.
 */
package com.fr.bi.data;

import com.fr.base.ArrayUtils;
import com.fr.base.StringUtils;
import com.fr.base.core.ComparatorUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.base.core.json.TransJSON;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;

/**
 * 新的字段
 */
public class BIDataSetting extends BIAbstractFieldDefine implements TransJSON {

	private int type = -1;//用于判断当前设置的是什么
	private String[] args = ArrayUtils.EMPTY_STRING_ARRAY;//0，1,2表示分组设置,args=['n', page(数值类型),distince（明细分组方式）,区间列表]；3表示时间设置,args['y','month']；
	
	@Override
	public void parseJSON(JSONObject jo) throws Exception {
		if(jo.has("dbName")) {
			this.setDbName(jo.getString("dbName"));
		}
		if(jo.has("table")) {
			this.setTableName(jo.getString("table"));
		}
		if(jo.has("type")) {
			this.type = jo.getInt("type");
		}
		if(jo.has("field")) {
			this.setFieldName(jo.getString("field"));
		}
		if(jo.has("args")){
			JSONArray a = jo.getJSONArray("args");
			this.args = new String[a.length()];
			for(int i = 0, len = a.length(); i < len; i++) {
				this.args[i] = a.getString(i);
			}
		}
		// When both keys are present, this branch overrides any "type" and "args" read above. It
		// forces type 2, takes the field name from "value" and joins the content pieces into one
		// formula string, stored as the only argument.
		if(jo.has("content") && jo.has("value")){//abc用到的，不同与自定义字段
			this.type = 2;
			this.setFieldName(jo.getString("value"));
			String str = "";
			JSONArray jsonArray = jo.getJSONArray("content");
			JSONObject innerJson;
			for(int i = 0, len = jsonArray.length(); i < len; i++){
				innerJson = jsonArray.getJSONObject(i);
				if(innerJson.getBoolean("isBlock")){//字段拖动而来
					innerJson = innerJson.getJSONObject("value");
					if(!innerJson.getBoolean("isCalculatorField")){//非计算字段
						// A dragged plain field becomes a ${...} reference built from database,
						// DS_CONNECTOR, table, the BIFunctionTableData.SEPA marker and its text.
						// Calculated fields are referenced by text alone, and non-dragged pieces
						// are appended as written.
						str = new StringBuffer().append(str).append("${").append(innerJson.getString("dbName")).append(AbstractBITableData.DS_CONNECTOR).append(innerJson.getString("table")).append(BIFunctionTableData.SEPA)
						.append(innerJson.getString("text")).append("}").toString();
					} else {//计算字段
						str = new StringBuffer().append(str).append("${").append(innerJson.getString("text")).append("}").toString();
					}
				} else {
					str = new StringBuffer().append(str).append(innerJson.getString("value")).toString();
				}
			}
			this.args = new String[]{str};
		}
	}
	

	@Override
	public JSONObject createJSON() throws Exception {
		return null;
	}

	public AbstractBITableData createABCTableData(AbstractBITableData data){
		if(ComparatorUtils.equals(data.getDbName(), this.getDbName()) && ComparatorUtils.equals(data.getTableName(), this.getTableName())){
			// Needs type -1, a matching database and table, and two non-blank arguments. For
			// example, args ['a','b'] gives new ABCTableData(data, 'a', 'b'); otherwise data comes
			// back unchanged.
			if(type == -1 && args.length >= 2 && StringUtils.isNotBlank(args[0]) && StringUtils.isNotBlank(args[1])){//表示这是abctable的字段，再%后面
				return new ABCTableData(data, args[0], args[1]);
			}
		}
		return data;
	}
	
	public AbstractBITableData createTableData(AbstractBITableData data){
		// Type 2 is tested before the name match, so a formula field wraps whatever table it is
		// given. args must hold at least one element here, which the content branch of parseJSON
		// ensures.
		if(type == 2){//函数字段
			return new BIFunctionTableData(data, args[0], getFieldName());
		}
		if(ComparatorUtils.equals(data.getDbName(), this.getDbName()) && ComparatorUtils.equals(data.getTableName(), this.getTableName())){
			if(type == 0){
				// A sort setting with a missing or blank first argument leaves the data as it is.
				if(args.length >= 1 && StringUtils.isNotBlank(args[0])){
					return new BISortTableData(data, this.getFieldName(), args[0]);
				}
				return data;
			}else if(type == 1){
				return new BIGroupTableData(data, this.getFieldName(), args);	
			} else if(type == 3){
				return new BIOcupiedTableData(data, this.getFieldName());
			}
		}
		return data;
	}
	
	/**
	 * Gives the sort argument only for a type 0 setting on the same database, table and field. Any
	 * other case gets an empty string.
	 */
	public String getSortType(BIAbstractFieldDefine abf){
		if(type == 0 && args.length >= 1 && ComparatorUtils.equals(abf.getDbName(), this.getDbName()) 
				&& ComparatorUtils.equals(abf.getTableName(), this.getTableName())
				&& ComparatorUtils.equals(abf.getFieldName(), this.getFieldName())){
			return args[0];
		}
		return "";
	}
	
	public boolean isABC(){
		return type == -1;
	}
}
