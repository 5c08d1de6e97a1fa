/*
 * Parameter whose value is a list of child Parameter objects, filled from a JSON array of records
 * or from a Parameters XML node. Once filled, the parameter's value is the child list itself, so
 * later additions show up in it. Children can be given values by name, gathered into a JSON object
 * or a set of names, written back to XML, and deep-copied by clone.
 */
package com.fr.base;

import com.fr.base.core.ComparatorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.base.xml.BaseXMLUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 多字段参数
 * 
 */
public class MultiFieldParameter extends Parameter{
	public static final String XML_TAG = "MultiFieldParameter";
	
	private List parameterList;
	/**
	 * Transient prefix that getFieldName puts before this parameter's name.
	 */
	private transient String processName; //参数名系统保留字段 没有value
	
	public MultiFieldParameter(){
		this.parameterList = new ArrayList();
	}
	
	/**
	 * MultiFieldParameter的构造函数
	 * @param name 名称
	 */
	public MultiFieldParameter(String name){
		this();
		this.setName(name);
	}
	
	/**
	 * 设置参数名的系统保留字
	 * @param processName 参数名系统保留字
	 */
	public void setProcessName(String processName) {
		this.processName = processName;
	}

	
	/**
	 * 获取参数名的系统保留字
	 * @return 参数名系统保留字
	 */
	public String getProcessName() {
		return processName;
	}
	
	/**
	 * 参数名系统保留字 + '.' + name
	 * @return 字段全名
	 */
	public String getFieldName(){
		// For example processName "p" and name "a" give "p.a"; if processName is unset the prefix
		// reads "null".
		return processName + "." + name;
	}
	
	
	public MultiFieldParameter parseValueJSON(JSONArray record) throws JSONException{
		for(int i = 0; i < record.length(); i++) {
			JSONObject obj = record.getJSONObject(i);
			// Records with an empty name are skipped; with org.json, getString throws
			// JSONException when a record has no name key.
			if(!StringUtils.isEmpty(obj.getString("name"))) {
				Parameter parameter = Parameter.getParameterFromJson(obj);
				this.add(parameter);
			}
		}
		// The value is the list object itself, so children added later are part of the value too.
		this.setValue(this.parameterList);
		
		return this;
	}
	
	public Iterator getParameterInterator(){
		// The iterator runs over the live list, so removing through it changes this parameter.
		return this.parameterList.iterator();
	}
	
	
	
	/**
	 * 添加参数
	 * @param parameter 参数
	 */
	public void add(Parameter parameter){
		this.parameterList.add(parameter);
	}

	/**
	 * 给名称为name的单值参数设置值
	 * @param name 单值参数名
	 * @param value 参数值
	 */
	public void setSingleParaValue(String name, Object value) {
		
		Iterator iterator = this.parameterList.iterator();
		while(iterator.hasNext()){
			Parameter singleParam = (Parameter)iterator.next();
			
			// Every child with a matching name is updated, not just the first one.
			if(ComparatorUtils.equals(singleParam.getName(), name)){
				singleParam.setValue(value);
			}		
		}
	}

	public JSONObject getJSONObjectValue() throws JSONException {
		JSONObject jsono = new JSONObject();
		Iterator iterator = this.parameterList.iterator();
		while(iterator.hasNext()){
			Parameter singleParam = (Parameter)iterator.next();
			// With org.json a later child of the same name overwrites an earlier one, and a null
			// value leaves its key out.
			jsono.put(singleParam.getName(), singleParam.getValue());
		}
		return jsono;
	}
	
	/**
	 * 获取全部字段名
	 * @return 字段名合集
	 */
	public Set getAllFiledName(){
		Set filedNameSet = new HashSet();
		Iterator iterator = this.parameterList.iterator();
		
		while(iterator.hasNext()){
			Parameter singleParam = (Parameter)iterator.next();
			// Duplicate child names appear once because the result is a set.
			filedNameSet.add(singleParam.getName());
		}
		
		return filedNameSet;
	}
	
	/**
	 * 读取xml。
	 *
	 * @param reader xml读入流
	 */
	public void readXML(XMLableReader reader) {
		// Only child nodes are read; the tag decides whether a stored value, the name attribute or
		// a child list is read.
		if(	reader.isChildNode() ) {				
			String tagName = reader.getTagName();
			
			if("Object".equals(tagName) || "O".equals(tagName)) {
				Object obj = BaseXMLUtils.readObject(reader);
				
				this.setValue(obj);
			}else if ("Attributes".equals(tagName) ){
				String name = reader.getAttrAsString("name", null);

				if (name != null) {
					setName(name);
				}
			}else if("Parameters".equals(tagName)){
				// Children read from XML are appended to any already in the list, and the value is
				// then pointed at the list.
				Parameter[] paraList = BaseXMLUtils.readParameters(reader);
				for(int i = 0 ; i < paraList.length; i++){
					this.add(paraList[i]);
				}
				this.setValue(this.parameterList);
			}			
		}
	}
	
	/**
	 * 写xml信息。
	 *
	 * @param writer xml写出流
	 */
	public void writeXML(XMLPrintWriter writer) {
		// The base part is written first; children follow only while the value is non-null.
		super.writeXML(writer);
	
		if (this.getValue() != null) {
			BaseXMLUtils.writeParameters(writer, paraListToArray());
		}
	}
	
	
	public Object clone() throws CloneNotSupportedException{
		MultiFieldParameter multiField = (MultiFieldParameter) super.clone();
		// The clone gets its own list of cloned parameters, and its value is that list where this
		// object's value is its own list.
		multiField.parameterList = new ArrayList();
		
		Iterator iterator = this.parameterList.iterator();
		
		while(iterator.hasNext()){
			Parameter singleParam = (Parameter)iterator.next();
			
			multiField.parameterList.add(singleParam.clone());
						
		}
		// The copy's value points to its own list only when the original's value is its list by
		// identity; otherwise the value copied by super.clone is kept.
		if(this.getValue() == this.parameterList){
			multiField.setValue(multiField.parameterList);
		}
		
		return multiField;
	}
	
	private Parameter[] paraListToArray(){
		// Copies the list into an array in list order for writeParameters.
		Parameter[] paraArray = new Parameter[this.parameterList.size()];
		Iterator iterator = this.parameterList.iterator();
		int i = 0;
		while(iterator.hasNext()){
			Parameter singleParam = (Parameter)iterator.next();
			
			paraArray[i] = singleParam;

			i++;
		}
		
		return paraArray;
	}
}
