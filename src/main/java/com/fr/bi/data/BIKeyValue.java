package com.fr.bi.data;

import org.json.JSONObject;
import com.fr.bi.data.filterdata.FilterData;
import com.fr.bi.data.filterdata.FilterDataUtil;
import com.fr.bi.util.BIDataUtils;

public class BIKeyValue extends BIAbstractFieldDefine {

	private FilterData filterData = null;
	
	public BIKeyValue() {
		super();
	}

	public FilterData getFilterData() {
		return filterData;
	}

	public void parseJSON(JSONObject jo) throws Exception {
		// classType defaults to the string class type when the JSON has no "classType". It must be
		// parsed before "selectValue", which depends on it.
		int classType = BIDataUtils.CLASS_STRING;
		if (jo.has("dbName"))
			this.setDbName(jo.getString("dbName"));
		if (jo.has("table"))
			this.setTableName(jo.getString("table"));
		if (jo.has("value"))
			this.setFieldName(jo.getString("value"));
		if(jo.has("classType")){
			classType = jo.getInt("classType");
		}
		if (jo.has("selectValue"))
			filterData = FilterDataUtil.parseFilterData(jo.getJSONArray("selectValue"), classType);
	}

	public Object clone() throws CloneNotSupportedException {
		BIKeyValue clone = (BIKeyValue) super.clone();
		// A deep copy of filterData, so changing the clone's filter leaves the original untouched.
		clone.filterData = this.filterData == null ? null : (FilterData) this.filterData.clone();
		return clone;
	}
	
	

}
