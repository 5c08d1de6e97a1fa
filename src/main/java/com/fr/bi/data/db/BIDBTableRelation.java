/*
 * Collects one database's tables and column relations, without duplicates, and renders them as
 * JSON with a table array and a relation array.
 */
package com.fr.bi.data.db;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * 数据库中显示的表关系信息
 *
 */
public class BIDBTableRelation extends BIDBObject{
	//存储数据表的集合
	private Set tableSet = new HashSet();
	//存储关系的集合
	private Set relationSet = new HashSet();
	//数据库名
	private String dbName;

	/**
	 * 构造器
	 * @param dbName 数据库名
	 */
    public BIDBTableRelation(String dbName) {
    	this.dbName = dbName;
	}

    /**
     * 将类写成json
     * @throws Exception
     * @return jo
     */
    public JSONObject createJSON() throws Exception {
        JSONObject jo = new JSONObject();
        JSONArray tableArray =new JSONArray();
        // Both sets are HashSets, so array order follows hashing, not insertion order.
        for (BITable bit : (Set<BITable>)tableSet) {      
       	    tableArray.put(bit.createJSON());
        }  
        jo.put("table",tableArray);
        JSONArray relationArray = new JSONArray();
        for (BIDBColumnRelation bir : (Set<BIDBColumnRelation>)relationSet) {
            // Each relation's endpoints are stamped with this object's database name.
            relationArray.put(bir.createJSON(this.dbName));
        }     
        jo.put("relation", relationArray);
        return jo;
    }
    
    /**
     * 添加一个数据表
     * @param bit 新添加的表对象
     * @return 该表是否被成功添加；如果原先已经包含该数据表，则返回false，反之返回true
     */
    public boolean addTable(BITable bit){
    	// Whether a table is a duplicate is decided by BITable's equals and hashCode.
    	if(tableSet.contains(bit)){
    		return false;
    	}
    	tableSet.add(bit);
    	return true;
    }
    
    /**
     * 添加一个关系
     * @param bir 新添加的关系
     */
    public void addRelation(BIDBColumnRelation bir){
    	// Relation equality ignores direction, so adding B to A after A to B leaves one entry.
    	if(!relationSet.contains(bir)){
    		relationSet.add(bir);
    	}
    }
    
}
