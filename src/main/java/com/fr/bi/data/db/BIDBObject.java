/*
 * Abstract base for JSON-convertible database objects; parseJSON does nothing unless overridden.
 */
package com.fr.bi.data.db;

import org.json.JSONObject;
import com.fr.base.core.json.TransJSON;

/**
 * 数据库表对象
 *
 */
public abstract class BIDBObject implements TransJSON{
	
	 public void parseJSON(JSONObject jo) throws Exception {
		 
	 }

}
