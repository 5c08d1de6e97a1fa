/*
 * Filters that are built from a JSON array by parseJSON, then tested per value through evalValue.
 */
package com.fr.bi.data.filterdata;

import org.json.JSONArray;
import org.json.JSONException;

public interface FilterData extends Cloneable {

    public boolean evalValue(Object obj);

    public void parseJSON(JSONArray array) throws JSONException;

    public Object clone() throws CloneNotSupportedException;
}
