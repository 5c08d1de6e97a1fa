package com.fr.fs.dao.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object read from and written to JSON.
 */
public interface JSONTrans {

    /**
     * Reads this object's state from o, the reverse of createJSON.
     */
    public void parseJSON(JSONObject o) throws JSONException;

    public JSONObject createJSON() throws JSONException;
}
