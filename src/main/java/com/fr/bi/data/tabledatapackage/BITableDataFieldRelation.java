/*
 * Links a field of one table to a field of another, held as two sides: relation[0], the start,
 * stored under "table1", and relation[1], the end, under "table2". Each side records database
 * name, table name, the field index kept as the field name, and whether the table is a database
 * table. Both sides round-trip through JSON keys and XML child elements of those names, and the
 * match methods compare a database and table pair against one side or either. Getters and match
 * methods read the sides directly, so the side involved must have been set by parseJSON or readXML
 * first.
 */
package com.fr.bi.data.tabledatapackage;

import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import org.json.JSONObject;
import com.fr.base.core.json.TransJSON;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.bi.data.BIAbstractFieldDefine;

/**
 * 字段之间的关系
 */
public class BITableDataFieldRelation implements XMLable, TransJSON {
	private static final long serialVersionUID = -1939057877078469485L;
	/**
	 * Index 0 is the start side and index 1 the end side; both are null until read.
	 */
	private RelationField[] relation = new RelationField[2];

   private class RelationField extends BIAbstractFieldDefine implements XMLable, TransJSON{
	private static final long serialVersionUID = -2750519251743353581L;
	private boolean isDB;

       /**
        * 获取字段所在数据表的名字
        * 
        * @return String
        */
       public String getDSName() {
           // Same format as AbstractBITableData.toString, so e.g. database "db1" and table
           // "orders" give "db1__orders".
           return new StringBuffer().append(getDbName()).append(AbstractBITableData.DS_CONNECTOR).append(getTableName()).toString();
       }
       
       public void readXML(XMLableReader reader) {
           // All values come from attributes of the side's element; a missing isDB reads as true
           // and the index attribute becomes the field name.
           if (reader.isAttr()) {
               setDbName(reader.getAttrAsString("dbName", ""));// 读出数据库名
               setTableName(reader.getAttrAsString("tableName", ""));// 读出表名
               setFieldName(reader.getAttrAsString("index", ""));// 读出字段的序号
               this.isDB = reader.getAttrAsBoolean("isDB", true);// 是否数据库
           }
       }

       public void writeXML(XMLPrintWriter writer) {
           writer.attr("dbName", getDbName()).attr("tableName", getTableName())
                   .attr("isDB", this.isDB).attr("index", getFieldName());
       }

       public void parseJSON(JSONObject jo) throws Exception {
           if (jo.has("dbName")) {
               this.setDbName(jo.getString("dbName"));
           }
           if (jo.has("tableName")) {
               this.setTableName(jo.getString("tableName"));
           }
           if (jo.has("isDB")) {
               this.isDB = jo.getBoolean("isDB");
           }
           if (jo.has("index")) {
               this.setFieldName(jo.getString("index"));
           }
       }

       public JSONObject createJSON() throws Exception {
           JSONObject jo = new JSONObject();
           jo.put("dbName", this.getDbName());
           jo.put("tableName", this.getTableName());
           jo.put("isDB", this.isDB);
           jo.put("index", this.getFieldName());
           return jo;
       }
       
       public Object clone() throws CloneNotSupportedException {
           return super.clone();
       }

       /**
        * Two sides are equal when database, table, field name and isDB all agree.
        */
       public boolean equals(Object object) {
           
           return object instanceof RelationField
               && ((RelationField) object).isDB == this.isDB
               && ComparatorUtils.equals(((RelationField) object).getFieldName(), getFieldName())
               && ComparatorUtils.equals(((RelationField) object).getTableName(),  getTableName())
               && ComparatorUtils.equals(((RelationField) object).getDbName(),  getDbName()) ;
       }

   }

   /**
    * 获取名字
    * 
    * @return FieldIndexName
    */
   public String[] getTableNames() {

       // Both arrays returned here list the start side first and the end side second.
       return new String[] { relation[0].getDSName(), relation[1].getDSName() };
   }

   /**
    * 获取名字
    * 
    * @return FieldIndexName
    */
   public String[] getFieldNames() {

       return new String[] { relation[0].getFieldName(), relation[1].getFieldName() };
   }

   public void parseJSON(JSONObject jo) throws Exception {
       // A side missing from jo leaves the earlier value at that index untouched.
       if (jo.has("table1")) {
           RelationField start = new RelationField();
           start.parseJSON(jo.getJSONObject("table1"));
           relation[0] = start;
       }
       if (jo.has("table2")) {
           RelationField end = new RelationField();
           end.parseJSON(jo.getJSONObject("table2"));
           relation[1] = end;
       }
   }

   public JSONObject createJSON() throws Exception {
       JSONObject jo = new JSONObject();
       // A side that was never set is left out rather than written as null.
       if (relation[0] != null) {
           jo.put("table1", relation[0].createJSON());
       }
       if (relation[1] != null) {
           jo.put("table2", relation[1].createJSON());
       }
       return jo;
   }

   public void readXML(XMLableReader reader) {
       // Each recognised child replaces its side with a new RelationField; other tags are ignored.
       if (reader.isChildNode()) {
           String tag = reader.getTagName();
           if (ComparatorUtils.equals(tag, "table1")) {
               relation[0] = new RelationField();
               reader.readXMLObject(relation[0]);
           } else if (ComparatorUtils.equals(tag, "table2")) {
               relation[1] = new RelationField();
               reader.readXMLObject(relation[1]);
           }
       }
   }

   public void writeXML(XMLPrintWriter writer) {
       if (relation[0] != null) {
           writer.startTAG("table1");
           relation[0].writeXML(writer);
           writer.end();
       }
       if (relation[1] != null) {
           writer.startTAG("table2");
           relation[1].writeXML(writer);
           writer.end();
       }
   }

   /**
    * Clone
    * @throws CloneNotSupportedException 
    */
   public Object clone() throws CloneNotSupportedException {
       // The clone has its own relation array, so setting a side on one leaves the other.
       BITableDataFieldRelation cloned = (BITableDataFieldRelation) super.clone();
       // The array copy is shallow, so both relations still share the same RelationField objects.
       cloned.relation = (RelationField[]) relation.clone();
       return cloned;
   }

   /**
    * equals
    * @param o
    * @return
    */
   public boolean equals(Object o) {
       // Equality rests only on the two sides, compared through ComparatorUtils.
       return o instanceof BITableDataFieldRelation
               && ComparatorUtils.equals(((BITableDataFieldRelation) o).relation, relation);
   }

   /**
    * 查看关系列中是否存在相同的关系
    * 
    * @param dbName1
    *            数据库名1
    * @param tableName1
    *            表名1
    * @param dbName2
    *            数据库名2
    * @param tableName2
    *            表名2
    * @return boolean
    */
   public boolean match(String dbName1, String tableName1, String dbName2, String tableName2) {
       // Direction does not matter: a relation from orders to customers matches both (db, orders,
       // db, customers) and (db, customers, db, orders).
       return matchStart(dbName1, tableName1) && matchEnd(dbName2, tableName2)
               || matchStart(dbName2, tableName2) && matchEnd(dbName1, tableName1);
   }

   /**
    * 查看是否包含该表
    * 
    * @param dbName
    *            数据库名
    * @param tableName
    *            表名
    * @return boolean
    */
   public boolean match(String dbName, String tableName) {
       // True when the table is on either side of the relation.
       return matchStart(dbName, tableName) || matchEnd(dbName, tableName);
   }

   /**
    * 返回该表是否为关系的起始端
    * 
    * @param dbName
    *            数据库名
    * @param tableName
    *            表名
    * @return boolean
    */
   public boolean matchStart(String dbName, String tableName) {
       // Both table name and database name must agree; the field is not compared.
       return ComparatorUtils.equals(relation[0].getTableName(), tableName) && ComparatorUtils.equals(relation[0].getDbName(),  dbName);
   }

   /**
    * 返回该表是否为关系的结束端
    * 
    * @param dbName
    *            数据库名
    * @param tableName
    *            表名
    * @return boolean
    */
   public boolean matchEnd(String dbName, String tableName) {
       // Same test as matchStart, applied to the end side.
       return ComparatorUtils.equals(relation[1].getTableName(), tableName) && ComparatorUtils.equals(relation[1].getDbName(),  dbName);
   }

   public String getStartDBName() {

       return relation[0].getDbName();
   }

   public String getStartTableName() {

       return relation[0].getTableName();
   }

   public String getStartColumnIndex() {

       return relation[0].getFieldName();
   }

   public String getEndColumnIndex() {

       return relation[1].getFieldName();
   }

   public String getEndDBName() {

       return relation[1].getDbName();
   }

   public String getEndTableName() {

       return relation[1].getTableName();
   }
}
