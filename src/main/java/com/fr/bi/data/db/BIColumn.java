/*
 * Holds a column's name and java.sql.Types code, and converts them to and from JSON and XML
 * attributes. Equality and hashing both use name and type, so these columns can be kept in hash
 * sets.
 */
package com.fr.bi.data.db;

import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import org.json.JSONObject;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.sql.Types;

/**
 * 存储列的基础信息，类型和列名
 */
public class BIColumn extends BIDBObject implements XMLable {

	private static final long serialVersionUID = -7407888987174810721L;
	// 列类型
	private int type;
	// 列名
	private String columnName;

	public BIColumn(String columnName, int type) {
		super();
		this.setType(type);
		this.setColumnName(columnName);
	}

	public BIColumn() {

	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public JSONObject createJSON() throws Exception {
		JSONObject jo = new JSONObject();
		// The name is written under both text and value; parseJSON reads it back only from value.
		jo.put("text", this.getColumnName());
		jo.put("value", this.getColumnName());
		jo.put("type", this.getType());

		return jo;
	}

	public void parseJSON(JSONObject jo) throws Exception {
		// Absent keys leave the current field unchanged, so parsing onto a fresh object with
		// neither key keeps a null name and type 0.
		if (jo.has("value")) {
			this.setColumnName(jo.getString("value"));
		}
		if (jo.has("type")) {
			this.setType(jo.getInt("type"));
		}
	}

	public void readXML(XMLableReader reader) {
		// Only attribute events are handled; missing attributes default to an empty name and
		// Types.VARCHAR.
		if (reader.isAttr()) {
			this.setColumnName(reader.getAttrAsString("value", ""));
			this.setType(reader.getAttrAsInt("type", Types.VARCHAR));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.attr("value", getColumnName());
		writer.attr("type", getType());
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * 判断两个列对象是否描述的同一列,判断因子为列名和列类型
	 * 
	 * @param obj
	 *            另一个列对象
	 * @return 是否相等，相等返回true；不相等返回false
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof BIColumn)) {
			return false;
		}
		return ComparatorUtils.equals(((BIColumn) obj).getColumnName(),
				this.getColumnName())
				&& ((BIColumn) obj).getType() == this.getType();
	}

	/**
	 * Built from the column name and type, as equals compares them.
	 */
	public int hashCode() {
		// For example, a null name with type 12 gives 31 * 0 + 12 = 12.
		return 31 * ((getColumnName() == null) ? 0 : getColumnName().hashCode()) + getType();
	}
}
