/*
 * Describes one table of a package: either a database table, read with a select of all rows
 * through the named connection, or a server table data looked up by name, as chosen by isDB. Both
 * paths wrap the rows in an ADHOCDataModel with the owning package's semantic. getBaseBITable
 * builds the column list, renamed through that semantic, and getShowBITable narrows it to the
 * indices in visibleArray. The same state, canvas position included, round-trips through JSON
 * (parseJSON/createJSON) and XML (readXML/writeXML).
 */
package com.fr.bi.data.tabledatapackage;

import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.base.core.ComparatorUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.base.core.json.TransJSON;
import com.fr.base.file.DatasourceManager;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.bi.data.db.BIColumn;
import com.fr.bi.data.db.BITable;
import com.fr.bi.util.BIDataUtils;
import com.fr.data.DataModel;
import com.fr.data.TableData;
import com.fr.data.core.db.DBUtils;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.DialectFactory;
import com.fr.data.core.db.dml.Table;
import com.fr.data.impl.ADHOCDataModel;
import com.fr.data.impl.Connection;
import com.fr.data.impl.DBTableData;
import com.fr.script.Calculator;

import java.util.Iterator;

/**
 * 数据表 根据是数据库表还是服务器表里不同的取数方式
 */
public class BITableData extends AbstractBITableData implements TransJSON{
   public static final String XML_TAG = "BITableData";
   private static final long serialVersionUID = -2659796732387895612L;
   private String dbName;//表所在db的名字
   private String tableName;//表名字
   /**
    * Chooses the data path: true for a database connection, false for a server table data of the
    * same name.
    */
   private boolean isDB;//是否是数据库表
   private int posX;//表在界面的x坐标
   private int posY;//表在界面的y坐标
   private BIColumn[] fields;//表中的字段
   /**
    * Column indices into the semantic column list, in display order; see getShowBITable.
    */
   private int[] visibleArray;//表中的可见字段设置
   
   /**
    * Needed by createDataModel and getBaseBITable for the semantic; the no-argument constructor
    * leaves it null, so those methods need an instance built with a package.
    */
   private BITableDataPackage tabledataPackage;//表所在的包

   public BITableData(BITableDataPackage tabledataPackage) {

       this.tabledataPackage = tabledataPackage;
   }

   public BITableData() {

   }
   
   public String getDataPackageName(){
       // Reverse lookup through the singleton manager; null when the package is not registered
       // there.
       return BIDataSourceManager.getInstance().getCorrespondName(tabledataPackage);
   }

   public AbstractBITableData getInnerTableData() {

       return null;
   }

   /**
    * Errors while connecting or reading are logged and leave the result null; the JDBC connection
    * is closed in the finally block, and a missing server table data also yields null.
    */
   public DataModel createDataModel(Calculator calculator) {

       DataModel dataModel = null;
       if (isDB) {

           Connection connection = DatasourceManager.getInstance().getConnection(getDbName());
           java.sql.Connection conn = null;
           try {
               conn = connection.createConnection();
               // The dialect renders the table name in the form the connected database expects
               // before it is put into the select.
               Dialect dialect = DialectFactory.generateDialect(conn);
               Table table = new Table(tableName);
               DBTableData tableData = new DBTableData(connection, "select * from " + dialect.table2SQL(table));
               dataModel = new ADHOCDataModel(tableData.createDataModel(calculator), this.tabledataPackage.getSemantic());
           } catch (Exception e) {
               FRContext.getLogger().error(e.getMessage(), e);
           } finally {
               DBUtils.closeConnection(conn);
           }

           // 服务器端
       } else {
           // Server tables are found by tableName alone; dbName plays no part on this path.
           TableData tableData = DatasourceManager.getInstance().getTableData(getTableName());
           if (tableData != null) {
               dataModel = new ADHOCDataModel(tableData.createDataModel(calculator), this.tabledataPackage.getSemantic());
           }
       }
       return dataModel;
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
       // Only keys present in jo overwrite state; a pos object must hold both x and y.
       if (jo.has("pos")) {
           JSONObject pos = jo.getJSONObject("pos");
           this.posX = pos.getInt("x");
           this.posY = pos.getInt("y");
       }
       // The fields array is rebuilt from scratch, one BIColumn per JSON entry, in order.
       if (jo.has("fields")) {
           JSONArray ary = jo.getJSONArray("fields");
           int len = ary.length();
           this.fields = new BIColumn[len];
           for (int i = 0; i < len; i++) {
               BIColumn f = new BIColumn();
               f.parseJSON(ary.getJSONObject(i));
               fields[i] = f;
           }
       }

       if (jo.has("visibleArray")) {
           JSONArray ary = jo.getJSONArray("visibleArray");
           int len = ary.length();
           this.visibleArray = new int[len];
           for (int i = 0; i < len; i++) {
               visibleArray[i] = ary.getInt(i);
           }
       }
   }

   public JSONObject createJSON() throws Exception {
       JSONObject jo = new JSONObject();
       jo.put("dbName", this.getDbName());
       jo.put("tableName", this.getTableName());
       jo.put("isDB", this.isDB);
       jo.put("pos", new JSONObject().put("x", this.posX).put("y", this.posY));
       JSONArray ary = new JSONArray();
       // fields is omitted when null, while visibleArray is always written, as an empty array when
       // unset.
       if (fields != null) {
           for (int i = 0; i < fields.length; i++) {
               ary.put(fields[i].createJSON());
           }
           jo.put("fields", ary);
       }

       JSONArray filedIndex = new JSONArray();
       if (this.visibleArray != null) {
           for (int i = 0; i < this.visibleArray.length; i++) {
               filedIndex.put(this.visibleArray[i]);
           }
       }
       jo.put("visibleArray", filedIndex);
       return jo;
   }

   public void readXML(XMLableReader reader) {
       // The superclass sees every node first; only the two child tags below are handled by this
       // class.
       super.readXML(reader);
       if (reader.isAttr()) {
       }
       if (reader.isChildNode()) {
           String tag = reader.getTagName();
           if (ComparatorUtils.equals(tag, "fields")) {
               // The array is sized from the len attribute (0 when absent) and filled in the order
               // the F children appear.
               final int len = reader.getAttrAsInt("len", 0);
               fields = new BIColumn[len];
               reader.readXMLObject(new XMLReadable() {
                   // Write position into fields, advanced once per F child.
                   private int size = 0;

                   public void readXML(XMLableReader reader) {
                       if (reader.isChildNode()) {
                           if ("F".equals(reader.getTagName())) {
                               BIColumn f = new BIColumn();
                               reader.readXMLObject(f);
                               fields[size++] = f;
                           }
                       }
                   }
               });

           } else if (ComparatorUtils.equals(tag, XML_TAG)) {
               setDbName(reader.getAttrAsString("dbName", ""));
               setTableName(reader.getAttrAsString("tableName", ""));
               // isDB defaults to true when the attribute is absent.
               this.isDB = reader.getAttrAsBoolean("isDB", true);
               this.posX = reader.getAttrAsInt("posX", 0);
               this.posY = reader.getAttrAsInt("posY", 0);
               String filedIndex = reader.getAttrAsString("visibleArray", "");
               // The attribute is a comma list, e.g. "0,2,3" becomes {0, 2, 3}; when it is blank,
               // visibleArray keeps its current value.
               if (StringUtils.isNotBlank(filedIndex)) {
                   String[] fd = filedIndex.split(",");
                   int len = fd.length;
                   visibleArray = new int[len];
                   for (int i = 0; i < len; i++) {
                       visibleArray[i] = Integer.parseInt(fd[i]);
                   }
               }
           }
       }
   }

   public void writeXML(XMLPrintWriter writer) {

       // The superclass content is written before this class's own elements, matching the order
       // readXML hands nodes to super first.
       super.writeXML(writer);
       writer.startTAG(XML_TAG);
       writer.attr("dbName", getDbName()).attr("tableName", getTableName()).attr("isDB", this.isDB).attr("posX", this.posX)
               .attr("posY", this.posY);
       // An empty array is skipped, which visibleArrayToString needs since it trims a trailing
       // comma.
       if (this.visibleArray != null && this.visibleArray.length > 0) {
           String vs = this.visibleArrayToString();
           writer.attr("visibleArray", vs);
       }
       writer.end();
       // Omitted when fields was never set, as in createJSON; readXML then leaves it null.
       if (fields != null) {
           writer.startTAG("fields");
           int len = fields.length;
           writer.attr("len", len);
           for (int i = 0; i < len; i++) {
               writer.startTAG("F");
               this.fields[i].writeXML(writer);
               writer.end();
           }
           writer.end();
       }

   }

   public boolean equals(Object object) {
       // Compares every persisted field, position included, but not the owning package.
       return object instanceof BITableData && ComparatorUtils.equals(((BITableData) object).getDbName(), getDbName())
               && ComparatorUtils.equals(((BITableData) object).fields, fields)
               && ComparatorUtils.equals(((BITableData) object).getTableName(), getTableName())
               && ComparatorUtils.equals(((BITableData) object).visibleArray, visibleArray)
               && ((BITableData) object).isDB == this.isDB && ((BITableData) object).posY == this.posY
               && ((BITableData) object).posX == this.posX;
   }

   public boolean isMainEquals(BITableData data) {
       // Ignores position and visibleArray, so two tables that differ only in layout or visibility
       // count as equal here.
       return ComparatorUtils.equals(data.getDbName(), getDbName())
               && ComparatorUtils.equals(data.fields, fields)
               && ComparatorUtils.equals(data.getTableName(), getTableName()) && data.isDB == this.isDB;
   }

   public BITable getBaseBITable() {
       
       BITable dbTable = null;
       // The connection is closed in the finally block; an error is logged and leaves dbTable
       // null.
       if (isDB) {

           Connection connection = DatasourceManager.getInstance().getConnection(getDbName());
           java.sql.Connection conn = null;
           try {
               conn = connection.createConnection();
               dbTable = BIDataUtils.getDBTable(conn, this.tableName);
           } catch (Exception e) {
               FRContext.getLogger().error(e.getMessage(), e);
           } finally {
               DBUtils.closeConnection(conn);
           }

           // 服务器端
       } else {
           dbTable = BIDataUtils.getServerBITable(this.tableName);
       }
       
       // With a semantic, a new table is built column by column: each column name goes through
       // getSemanticName, a null result keeps the source name, and the type is carried over, e.g.
       // a column mapped to "Customer" keeps its type under the new name.
       if(dbTable != null && this.tabledataPackage.getSemantic() != null){
           BITable semanticTable = new BITable(dbTable.getTableName());
           Iterator it = dbTable.getBIColumnIterator();
           while(it.hasNext()){
               BIColumn ss = (BIColumn)it.next();
               Object resultName = this.tabledataPackage.getSemantic().getSemanticName(ss.getColumnName(), Calculator.createCalculator());
               semanticTable.addColumn(new BIColumn(resultName == null ? ss.getColumnName() : resultName.toString(), ss.getType()));
           }
           dbTable = semanticTable;
       }
       return dbTable;
   }

   public BITable getShowBITable() {

       BITable showTable = new BITable(this.tableName);
       BITable semanticTable = getBaseBITable();
       // Indices are applied in visibleArray order, and those at or past the column count are
       // skipped, e.g. with 3 columns {2, 0, 5} shows column 2 then column 0. Without a base table
       // or a visibleArray the result has no columns.
       if (semanticTable != null && visibleArray != null) {
           int len = semanticTable.getBIColumnLength();
           int showLen = visibleArray.length;
           for (int i = 0; i < showLen; i++) {
               if (visibleArray[i] < len) {
                   showTable.addColumn(semanticTable.getBIColumn(visibleArray[i]));
               }
           }
       }
       return showTable;
   }

   /**
    * The caller must ensure visibleArray is non-empty: {1, 3} builds "1,3," and the last character
    * is cut to give "1,3".
    */
   private String visibleArrayToString() {
       StringBuffer sb = new StringBuffer();
       int len = visibleArray.length;
       for (int i = 0; i < len; i++) {
           sb.append(visibleArray[i]).append(",");
       }
       return sb.substring(0, sb.length() - 1);
   }

   public int getType(String fieldName) {
       // The string class type is returned when no field has the given name.
       int type = BIDataUtils.CLASS_STRING;
       // fields must be set before this call; the first field whose name matches has its stored
       // type converted to a class type by BIDataUtils.
       int len = fields.length;
       for (int i = 0; i < len; i++) {
           if (ComparatorUtils.equals(fields[i].getColumnName(), fieldName)) {
               return BIDataUtils.checkColumnClassTypeFromSQL(fields[i].getType());
           }
       }
       return type;
   }

   public String getTableName() {
       return tableName;
   }

   public void setTableName(String tableName) {
       this.tableName = tableName;
   }

   public String getDbName() {
       return dbName;
   }

   public void setDbName(String dbName) {
       this.dbName = dbName;
   }

   public boolean isDB() {
       return isDB;
   }

   public void setDB(boolean isDB) {
       this.isDB = isDB;
   }
}
