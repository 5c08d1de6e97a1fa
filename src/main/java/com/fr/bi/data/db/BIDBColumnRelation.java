/*
 * Describes a link between two table columns, stored as two table-and-column endpoints, and emits
 * it as JSON under table1 and table2. Equality ignores direction, so A to B equals B to A, and the
 * hash combines the endpoint hashes symmetrically to agree with that.
 */
package com.fr.bi.data.db;

import com.fr.base.core.ComparatorUtils;
import org.json.JSONObject;

/**
 * 数据外键关系，外键关系存储方式为表名+列名
 */
public class BIDBColumnRelation {
	// 关系的存储数组
	private BIDBRelationColumn[] relation = new BIDBRelationColumn[2];

	/**
	 * 构造一个关系
	 * 
	 * @param table1
	 *            表1
	 * @param column1
	 *            列1
	 * @param table2
	 *            表2
	 * @param column2
	 *            列2
	 */
	public BIDBColumnRelation(String table1, String column1, String table2,
			String column2) {
		relation[0] = new BIDBRelationColumn(table1, column1);
		relation[1] = new BIDBRelationColumn(table2, column2);
	}

	/**
	 * 将关系写成json
	 * 
	 * @throws Exception
	 * @return jo
	 */
	public JSONObject createJSON(String dbName) throws Exception {
		JSONObject jo = new JSONObject();
		// The database name is added to each endpoint's JSON here, since endpoints store no
		// database of their own.
		jo.put("table1", relation[0].createJSON().put("dbName", dbName));
		jo.put("table2", relation[1].createJSON().put("dbName", dbName));
		return jo;
	}

	public int hashCode() {
		// XOR gives the same value for either endpoint order; a relation from a column to itself
		// hashes to 0.
		return relation[0].hashCode() ^ relation[1].hashCode();
	}

	public boolean equals(Object obj) {
		return obj instanceof BIDBColumnRelation
				&& ((ComparatorUtils.equals(relation[0],
						((BIDBColumnRelation) obj).relation[0]) && ComparatorUtils
						.equals(relation[1], ((BIDBColumnRelation) obj).relation[1]))
				|| (ComparatorUtils.equals(relation[0],
						((BIDBColumnRelation) obj).relation[1]) && ComparatorUtils
						.equals(relation[1], ((BIDBColumnRelation) obj).relation[0])));
	}

	/**
	 * 内部私有类，用来存储关系的表+列
	 */
	private class BIDBRelationColumn extends BIDBObject {
		// 表名
		private String tableName;
		// 列名
		private String column;

		/**
		 * 构造器
		 * 
		 * @param tableName
		 *            表名
		 * @param column
		 *            列名
		 */
		private BIDBRelationColumn(String tableName, String column) {
			this.tableName = tableName;
			this.column = column;
		}

		/**
		 * 将类写成json
		 * 
		 * @throws Exception
		 * @return jo
		 */
		public JSONObject createJSON() throws Exception {

			JSONObject jo = new JSONObject();
			jo.put("tableName", getTableName());
			// The column name goes under the key index, and isDB is always true.
			jo.put("index", getColumn());
			jo.put("isDB", true);

			return jo;
		}

		public int hashCode() {
			int result = 0;
			// With column hash c and table hash t the result is 31 * c + t.
			result = 31 * result
					+ ((getColumn() == null) ? 0 : getColumn().hashCode());
			result = 31 * result
					+ ((getTableName() == null) ? 0 : getTableName().hashCode());
			return result;
		}

		public boolean equals(Object obj) {
			// Endpoints match when both table name and column name are equal.
			return obj instanceof BIDBRelationColumn
					&& ComparatorUtils.equals(getTableName(),
							((BIDBRelationColumn) obj).getTableName())
					&& ComparatorUtils.equals(getColumn(),
							((BIDBRelationColumn) obj).getColumn());
		}

		private String getTableName() {
			return this.tableName;
		}

		private String getColumn() {
			return this.column;
		}
	}
}
