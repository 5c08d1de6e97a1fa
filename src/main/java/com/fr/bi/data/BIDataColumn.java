/*
 * Describes one field by database name, table name and field name, together with a display type, a
 * class type, format settings and an optional list of related columns. It converts to and from
 * JSON. Setting the class type also derives the display type through BIDataUtils, so the type
 * follows classType unless a type is set afterwards. Related columns are stored as new copies
 * built from the added column's names and class type. clone copies that list column by column.
 */
package com.fr.bi.data;

import com.fr.base.core.ComparatorUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.base.core.json.TransJSON;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.bi.util.BIDataUtils;
import com.fr.util.PinYinUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * BIDataColumn 聚合数据配置类
 * 数据属性之一，可以单独给到数据层使用
 * fr 基于表的定义，只有列名
 * 这里增加了DbName，TableName
 */
public class BIDataColumn extends BIAbstractFieldDefine implements TransJSON {


    /**
     * Derived from classType or given explicitly; equals and isNumber compare this value.
     */
    private int type; //数据的类型
    private int classType; //数据的实际类型
    private List relationList; //关系列表 左右联动用
    private int formatType = 0;//默认格式化类型
    private String formatPattern = ""; //自定义格式

    public BIDataColumn() {
    }

    public BIDataColumn(String dbName, String tableName, String fieldName, int classType) {
        // The display type is derived from classType by BIDataUtils.
        this(dbName, tableName, fieldName, classType, BIDataUtils.checkColumnTypeFromClass(classType));
    }

    public BIDataColumn(String dbName, String tableName, String fieldName, int classType, int type) {
        this.setDbName(dbName);
        this.setTableName(tableName);
        this.setFieldName(fieldName);
        // setClassType already derives a type, and setType then replaces it with the given one, so
        // an explicit type wins.
        this.setClassType(classType);
        this.setType(type);
    }


    /**
     * 创建JSON对象
     */
    public JSONObject createJSON() throws JSONException {
        JSONObject jo = new JSONObject();
        // Both text and value carry the field name, and the table name is stored under the key
        // "table".
        jo.put("text", this.getFieldName());
        jo.put("value", this.getFieldName());
        jo.put("type", this.getType());
        jo.put("classType", this.getClassType());
        jo.put("dbName", this.getDbName());
        jo.put("table", this.getTableName());
        // The search key is the pinyin first letters of the field name followed by the table name.
        jo.put("searchpy", PinYinUtils.pinyinFirstLetters(this.getFieldName() + this.getTableName()));//搜索列表，用于搜索列表自动补全功能。
        JSONArray relationValues = new JSONArray();
        if (this.relationList != null) {
            // Each related column is written with its own createJSON. The copies stored by
            // addRelationObjet carry no relations of their own.
            for (Iterator iterator = this.relationList.iterator(); iterator.hasNext(); ) {
                BIDataColumn column = (BIDataColumn) iterator.next();
                relationValues.put(column.createJSON());
            }
        }
        jo.put("relationFields", relationValues);//左右关系字段列表
        jo.put("formatType", this.formatType);
        jo.put("formatPattern", this.formatPattern);
        return jo;
    }

    /**
     * 解析json
     */
    public void parseJSON(JSONObject jo) throws Exception {
        // A missing key leaves the current value unchanged. searchpy and relationFields, written
        // by createJSON, are not read back here.
        if (jo.has("text")) {
            this.setFieldName(jo.getString("text"));
        }
        // classType also sets the type derived from it; a later "type" key overrides the type.
        if (jo.has("classType")) {//JS 配置多了个 classType
            this.setClassType(jo.getInt("classType"));
        }
        if (jo.has("type")) {
            this.setType(jo.getInt("type"));
        }
        if (jo.has("dbName")) {
            this.setDbName(jo.getString("dbName"));
        }
        if (jo.has("table")) {
            this.setTableName(jo.getString("table"));
        }
        if (jo.has("formatType")) {
            this.setFormatType(jo.getInt("formatType"));
        }
        if (jo.has("formatPattern")) {
            this.setFormatPattern(jo.getString("formatPattern"));
        }
    }


    /**
     * 左右关系处理
     */
    public void addRelationObjet(BIDataColumn column) {
        if (this.relationList == null) {
            this.relationList = new ArrayList();
        }
        // Only the names and class type are copied, so the stored copy's type is derived again
        // from the class type and its format settings are the defaults. Later changes to the
        // passed column do not affect the copy.
        this.relationList.add(new BIDataColumn(column.getDbName(), column.getTableName(), column.getFieldName(), column.getClassType()));
    }


    /**
     * 判断两个列相等
     */
    public boolean equals(Object o) {
        // Compares field name, type, database name and table name only; class type, format and
        // relations do not count.
        return o instanceof BIDataColumn &&
                ComparatorUtils.equals(((BIDataColumn) o).getFieldName(), getFieldName()) &&
                ((BIDataColumn) o).getType() == this.getType() &&
                ComparatorUtils.equals(((BIDataColumn) o).getDbName(), getDbName()) &&
                ComparatorUtils.equals(((BIDataColumn) o).getTableName(), getTableName());
    }


    /**
     * 设置数据的类型
     */
    private void setType(int type) {
        this.type = type;
    }

    /**
     * 得到数据的类型
     */
    public int getType() {
        return this.type;
    }


    /**
     * 设置数据的实际类型
     */
    public void setClassType(int classType) {
        this.classType = classType;
        this.setType(BIDataUtils.checkColumnTypeFromClass(classType));
    }

    /**
     * 得到数据的实际类型
     */
    public int getClassType() {
        return this.classType;
    }


    public boolean isNumber() {
        return this.type == BIDataUtils.TYPE_NUMBER;
    }

    public boolean isCalculator() {
        return this.type == 2;
    }

    /**
     * 计算表数据的生成
     */
    public String createTableDataDsName() {
        // The dataset name is the database name and table name joined by DS_CONNECTOR.
        return this.getDbName() + AbstractBITableData.DS_CONNECTOR + this.getTableName();
    }

    /**
     * 设置格式
     */
    public void setFormatType(int formatType) {
        this.formatType = formatType;
    }

    /**
     * 获取格式
     */
    public int getFormatType() {
        return this.formatType;
    }

    /**
     * 设置格式
     */
    public void setFormatPattern(String formatPattern) {
        this.formatPattern = formatPattern;
    }

    /**
     * 获取格式
     */
    public String getFormatPattern() {
        return this.formatPattern;
    }

    public Object clone() throws CloneNotSupportedException {
        BIDataColumn oa = (BIDataColumn) super.clone();
        oa.formatPattern = this.formatPattern;
        oa.formatType = this.formatType;
        oa.type = type;
        // Related columns are cloned one by one, so the copy's list can change without affecting
        // the original.
        if (relationList != null) {
            oa.relationList = new ArrayList();
            for (Iterator iterator = relationList.iterator(); iterator.hasNext(); ) {
                oa.relationList.add(((BIDataColumn) iterator.next()).clone());
            }
        }
        return oa;
    }


}
