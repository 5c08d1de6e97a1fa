/*
 * Extends a data column with an integer group style, which is read from and written to JSON under
 * "groupStyle" and copied on clone. The style is turned into a FunctionGrouper: style 2 gives
 * divide mode 1 and counts as list mode, and any other value gives divide mode 0.
 */
package com.fr.bi.data;

import org.json.JSONException;
import org.json.JSONObject;
import com.fr.report.cellattr.core.FunctionGrouper;

public class BIDataColumnRowColumn extends BIDataColumn{
	//分组组件采用分组单选按钮GroupStyle
	private int groupStyle = 0;//0等作占位使用，不用分组
	
	public void setGroupStyle(int groupStyle) {
		this.groupStyle = groupStyle;
	}
	
	public void parseJSON(JSONObject jo) throws Exception {
		super.parseJSON(jo);
		if(jo.has("groupStyle")) {
			groupStyle = jo.getInt("groupStyle");
		}
	}
	
	public JSONObject createJSON() throws JSONException {
		JSONObject jo = super.createJSON();
		jo.put("groupStyle", groupStyle);
		return jo;
	}
	
	public FunctionGrouper getGrouper(){
		return getGrouper(this.groupStyle);
	}
	
	public boolean isListMode() {
		return this.groupStyle == 2;
	}
	
	/**
	 * Only 2 has its own branch, so 0, 1 or any other value falls to the default. For example,
	 * style 1 builds the same grouper as style 0.
	 */
	private FunctionGrouper getGrouper(int groupStyle){
		FunctionGrouper grouper;
		switch(groupStyle){
			default :
				grouper = new FunctionGrouper();
				grouper.setDivideMode(0);
				grouper.setCustom(false);
				return grouper;
			case 2 :
				grouper = new FunctionGrouper();
				grouper.setDivideMode(1);
				grouper.setCustom(false);
				return grouper;
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		BIDataColumnRowColumn dc = (BIDataColumnRowColumn) super.clone();
		dc.groupStyle = groupStyle;
		return dc;
	}
}
