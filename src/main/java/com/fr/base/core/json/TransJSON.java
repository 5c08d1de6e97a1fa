package com.fr.base.core.json;

import org.json.JSONObject;

/**
 * An object that reads itself from and writes itself to a JSONObject.
 */
public interface TransJSON {

    /**
     * Both directions may throw any Exception, which callers must handle.
     */
    public void parseJSON(JSONObject jo) throws Exception;

    public JSONObject createJSON() throws Exception;
}
