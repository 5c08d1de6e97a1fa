/*
 * Holds a set of BI tables and the field relations that link them, and turns that set into XML or
 * JSON and back. The tables and relations are kept as two arrays; the semantic object is optional.
 * readXML and parseJSON fill the arrays, and writeXML and createJSON write the same tags or keys
 * back out. The lookup methods search the relation array by database and table names. They return
 * cloned relations, or the package's own table objects found by a joined name.
 */
package com.fr.bi.data.tabledatapackage;

import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.base.core.json.TransJSON;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.Semantic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 表数据包
 *
 */
public class BITableDataPackage implements XMLable, TransJSON {
	public final static String XML_TAG = "BITableDataPackage";

	private static final long serialVersionUID = 8962296327608623939L;

	/**
	 * Null until readXML or parseJSON fills it; getTableDataList reports a null array as an empty
	 * one.
	 */
	private BITableData[] tableDataList; // 表

	// 表之间的连接关系
	private BITableDataFieldRelation[] relationList;

	private Semantic semantic = null;

	/**
	 * 表个数
	 * 
	 * @return 表个数
	 */
	public int getTableDataLength() {
		return this.getTableDataList().length;
	}

	/**
	 * 根据索引获取表
	 * 
	 * @param index
	 *            索引
	 * @return 表
	 */
	public BITableData getTableData(int index) {
		// An out-of-range index gives null instead of throwing. For example, index 3 with 3 tables
		// returns null.
		return index > -1 && index < this.getTableDataLength() ? this.getTableDataList()[index]
				: null;
	}

	/**
	 * 连接关系个数
	 * 
	 * @return 连接关系个数
	 */
	public int getRelationDataLength() {
		return this.relationList.length;
	}

	/**
	 * 根据索引获取关联关系
	 * 
	 * @param index
	 *            索引
	 * @return 关联关系
	 */
	public BITableDataFieldRelation getRelationData(int index) {
		return this.relationList[index];
	}

	/**
	 * 判断两个bi表数据包的表和连接关系是否相等
	 * 
	 * @param bitdp
	 *            待比较的 表数据包
	 * @return 是否相等
	 */
	public boolean isMainEquals(BITableDataPackage bitdp) {

		// Tables are compared position by position, so equal tables in a different order count as
		// different. The semantic is not part of this check, unlike in equals.
		if (this.tableDataList.length != bitdp.tableDataList.length
				|| this.relationList.length != bitdp.relationList.length) {
			return false;
		}

		int len = this.tableDataList.length;
		for (int i = 0; i < len; i++) {
			if (!this.tableDataList[i].isMainEquals(bitdp.tableDataList[i])) {
				return false;
			}
		}

		return ComparatorUtils.equals(this.relationList, bitdp.relationList);
	}

	@Override
	public void readXML(XMLableReader reader) {
		// The reader calls this method once for each node. The package has no attributes of its
		// own, so only child nodes do anything.
		if (reader.isAttr()) {

		}

		if (reader.isChildNode()) {
			String tag = reader.getTagName();
			if (ComparatorUtils.equals("Semantic", tag)) {
				this.setSemantic(new Semantic());
				reader.readXMLObject(this.getSemantic());
			} else if (ComparatorUtils.equals("tableArray", tag)) {
				// The array is sized from the len attribute that writeXML writes, with 0 as the
				// default. The TA children then fill it in document order, and any slot that no
				// child fills stays null.
				this.tableDataList = new BITableData[reader.getAttrAsInt("len",
						0)];
				reader.readXMLObject(new XMLReadable() {
					private int size = 0;

					@Override
					public void readXML(XMLableReader reader) {
						if (reader.isChildNode()
								&& "TA".equals(reader
										.getTagName())) {
							// Each table is given this package as its owner before its own XML is
							// read.
							BITableData bitd = new BITableData(
									BITableDataPackage.this);
							reader.readXMLObject(bitd);
							BITableDataPackage.this.tableDataList[this.size++] = bitd;
						}
					}
				});
			} else if (ComparatorUtils.equals("connectionArray", tag)) {
				// The same scheme as tableArray: the array is sized from len and filled by the CA
				// children in order, so unfilled slots stay null.
				this.relationList = new BITableDataFieldRelation[reader
						.getAttrAsInt("len", 0)];
				reader.readXMLObject(new XMLReadable() {
					private int size = 0;

					@Override
					public void readXML(XMLableReader reader) {
						if (reader.isChildNode()
								&& "CA".equals(reader
										.getTagName())) {
							BITableDataFieldRelation btdf = new BITableDataFieldRelation();
							reader.readXMLObject(btdf);
							BITableDataPackage.this.relationList[this.size++] = btdf;
						}
					}
				});
			}
		}
	}

	@Override
	public void writeXML(XMLPrintWriter writer) {
		if (this.getSemantic() != null) {
			writer.startTAG("Semantic");
			this.getSemantic().writeXML(writer);
			writer.end();
		}
		// A null array is left out entirely, and reading it back then leaves the field unassigned.
		// An empty array is written with len 0.
		if (tableDataList != null) {
			int len = tableDataList.length;
			writer.startTAG("tableArray");
			writer.attr("len", len);
			for (int i = 0; i < len; i++) {
				writer.startTAG("TA");
				tableDataList[i].writeXML(writer);
				writer.end();
			}
			writer.end();
		}
		if (relationList != null) {
			int len = relationList.length;
			writer.startTAG("connectionArray");
			writer.attr("len", len);
			for (int i = 0; i < len; i++) {
				writer.startTAG("CA");
				this.relationList[i].writeXML(writer);
				writer.end();
			}
			writer.end();
		}
	}

	@Override
	public void parseJSON(JSONObject jo) throws Exception {
		// A missing array key leaves the current array untouched, while a missing semantic key
		// below clears the semantic to null.
		if (jo.has("tableArray")) {
			JSONArray ja = jo
					.getJSONArray("tableArray");
			int len = ja.length();
			this.tableDataList = new BITableData[len];
			for (int i = 0; i < len; i++) {
				BITableData bitd = new BITableData(this);
				bitd.parseJSON(ja.getJSONObject(i));
				this.tableDataList[i] = bitd;
			}
		}

		if (jo.has("connectionArray")) {
			JSONArray ja = jo
					.getJSONArray("connectionArray");
			int len = ja.length();
			this.relationList = new BITableDataFieldRelation[len];
			for (int i = 0; i < len; i++) {
				BITableDataFieldRelation btdf = new BITableDataFieldRelation();
				btdf.parseJSON(ja.getJSONObject(i));
				this.relationList[i] = btdf;
			}
		}

		if (jo.has("semantic")) {
			Semantic semantic = new Semantic();
			semantic.parseJSON(jo.getJSONObject("semantic"));
			this.setSemantic(semantic);
		} else {
			this.setSemantic(null);
		}

	}

	@Override
	public JSONObject createJSON() throws Exception {
		JSONObject jo = new JSONObject();
		if (this.getSemantic() != null) {
			jo.put("semantic", this.getSemantic().createJSON());
		}
		if (this.tableDataList != null) {
			JSONArray ja = new JSONArray();
			int len = this.tableDataList.length;

			for (int i = 0; i < len; i++) {
				ja.put(this.tableDataList[i].createJSON());
			}

			jo.put("tableArray", ja);
		}

		if (relationList != null) {
			JSONArray ja = new JSONArray();
			int len = this.relationList.length;

			for (int i = 0; i < len; i++) {
				ja.put(this.relationList[i].createJSON());
			}

			jo.put("connectionArray", ja);
		}
		return jo;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone shares the arrays, so each array is rebuilt here with cloned elements. This
		// keeps the copy's contents separate from the original.
		BITableDataPackage bitdp = (BITableDataPackage) super.clone();
		if (this.getSemantic() != null) {
			bitdp.setSemantic((Semantic) this.getSemantic().clone());
		}
		if (this.relationList != null) {
			int len = this.relationList.length;
			bitdp.relationList = new BITableDataFieldRelation[len];
			for (int i = 0; i < len; i++) {
				bitdp.relationList[i] = (BITableDataFieldRelation) this.relationList[i]
						.clone();
			}
		}
		if (this.tableDataList != null) {
			int len = this.tableDataList.length;
			bitdp.tableDataList = new BITableData[len];
			for (int i = 0; i < len; i++) {
				bitdp.tableDataList[i] = (BITableData) this.tableDataList[i]
						.clone();
			}
		}
		return bitdp;
	}

	/**
	 * 返回所有表
	 * 
	 * @return 表数组，没有表时为空数组
	 */
	public BITableData[] getTableDataList() {
		// Returns the package's own array rather than a copy, so changes to its elements are seen
		// by the package.
		return tableDataList == null ? new BITableData[0] : tableDataList;
	}

	@Override
	public boolean equals(Object obj) {

		return obj instanceof BITableDataPackage
				&& ComparatorUtils.equals(
						((BITableDataPackage) obj).getSemantic(), this
								.getSemantic())
				&& ComparatorUtils.equals(((BITableDataPackage) obj).relationList,
						this.relationList)
				&& ComparatorUtils.equals(((BITableDataPackage) obj).tableDataList,
						this.tableDataList);
	}

	/**
	 * 根据表名取对应的表
	 * 
	 * @param tableDataName
	 *            表名
	 * @return 表
	 */
	public BITableData getTableData(String tableDataName) {

		int len = tableDataList.length;
		for (int i = 0; i < len; i++) {
			// Tables are matched by their toString value, and the first match wins.
			// getRelationTableDataIterator looks tables up with a name made of the DB name,
			// DS_CONNECTOR and the table name.
			if (ComparatorUtils.equals(tableDataList[i].toString(),
					tableDataName)) {
				return tableDataList[i];
			}
		}
		return null;
	}

	public Semantic getSemantic() {
		return semantic;
	}

	public void setSemantic(Semantic semantic) {
		this.semantic = semantic;
	}

	/**
	 * 根据连接名取对应所有的连接
	 * 
	 * @param start_ConnectionDatabaseName
	 *            开始库数据库连接名
	 * @param start_ConnectionTableName
	 *            开始表数据库连接名
	 * @param end_ConnectionDatabaseName
	 *            结束库数据库连接名
	 * @param end_ConnectionTableName
	 *            结束表数据库连接名
	 * @return 连接遍历器
	 */
	public Iterator getRelationIterator(String start_ConnectionDatabaseName,
			String start_ConnectionTableName,
			String end_ConnectionDatabaseName, String end_ConnectionTableName) {
		List list = new ArrayList();
		int len = relationList.length;
		for (int i = 0; i < len; i++) {
			// Null slots are skipped; readXML can leave them when len is larger than the number of
			// CA children.
			if (relationList[i] != null
					&& relationList[i].match(start_ConnectionDatabaseName,
							start_ConnectionTableName,
							end_ConnectionDatabaseName, end_ConnectionTableName)) {
				try {
					// Callers get clones, so they can change them without touching this package.
					// If cloning fails, the error is logged and that relation is left out.
					list.add(relationList[i].clone());
				} catch (CloneNotSupportedException e) {
					FRContext.getLogger().error(e.getMessage(),e);
				}
			}
		}
		return list.iterator();
	}

	/**
	 * 根据连接名取对应所有的连接
	 * 
	 * @param connectionDatabaseName
	 *            库数据库连接名
	 * @param connectionTableName
	 *            表数据库连接名
	 * @return 连接遍历器
	 */
	public Iterator getRelationIterator(String connectionDatabaseName,
			String connectionTableName) {
		List list = new ArrayList();
		int len = relationList.length;
		for (int i = 0; i < len; i++) {
			// Uses the two-argument match on each relation, with the same skipping and cloning as
			// the four-argument version.
			if (relationList[i] != null
					&& relationList[i].match(connectionDatabaseName,
							connectionTableName)) {
				try {
					list.add(relationList[i].clone());
				} catch (CloneNotSupportedException e) {
					FRContext.getLogger().error(e.getMessage(),e);
				}
			}
		}
		return list.iterator();
	}

	/**
	 * 根据连接名取对应所有的联系的表
	 * 
	 * @param connectionDatabaseName
	 *            库数据库连接名
	 * @param connectionTableName
	 *            表数据库连接名
	 * @return 连接遍历器
	 */
	public Iterator getRelationTableDataIterator(String connectionDatabaseName,
			String connectionTableName) {
		List list = new ArrayList();
		int len = relationList.length;
		for (int i = 0; i < len; i++) {
			if (relationList[i] != null) {
				String bitname = null;
				// matchStart is checked first, so a relation whose start and end both match yields
				// only its end table. For example, with a relation from database A, table x to
				// database B, table y, the query (A, x) looks up B joined by DS_CONNECTOR to y.
				if (relationList[i].matchStart(connectionDatabaseName,
						connectionTableName)) {
					bitname = new StringBuffer().append(
							relationList[i].getEndDBName()).append(AbstractBITableData.DS_CONNECTOR).append(
							relationList[i].getEndTableName()).toString();
				} else if (relationList[i].matchEnd(connectionDatabaseName,
						connectionTableName)) {
					bitname = new StringBuffer().append(
							relationList[i].getStartDBName()).append(AbstractBITableData.DS_CONNECTOR)
							.append(relationList[i].getStartTableName())
							.toString();
				}
				
				// The package's own table objects are added, not clones. If no table has the built
				// name, getTableData returns null and the iterator yields a null entry.
				if (bitname != null) {
					list.add(this.getTableData(bitname));
				}
			}
		}
		return list.iterator();
	}

}
