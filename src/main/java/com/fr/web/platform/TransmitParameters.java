package com.fr.web.platform;

import com.fr.base.Parameter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters handed on to what a portal entry or a task opens. Their text (toString) is the
 * JSON array of createJSON, from which the String constructor reads them back: the platform
 * database keeps them so.
 */
public class TransmitParameters {
    /**
     * Kept in the order added; createJSON and the String constructor keep that order.
     */
    private List parameters = new ArrayList();

    public TransmitParameters() {
    }

    /**
     * @param json the JSON array that createJSON writes
     */
    public TransmitParameters(String json) throws JSONException {
        // An empty array gives no parameters; an element that is not an object makes getJSONObject
        // throw JSONException.
        JSONArray ja = new JSONArray(json);
        for (int i = 0; i < ja.length(); i++) {
            add(Parameter.getParameterFromJson(ja.getJSONObject(i)));
        }
    }

    public void add(Parameter parameter) {
        parameters.add(parameter);
    }

    public Parameter[] toArray() {
        return (Parameter[]) parameters.toArray(new Parameter[parameters.size()]);
    }

    /**
     * @return an array of {"name":…,"value":…}
     */
    public JSONArray createJSON() throws JSONException {
        JSONArray ja = new JSONArray();
        for (int i = 0; i < parameters.size(); i++) {
            Parameter parameter = (Parameter) parameters.get(i);
            // Only name and value are written; a null value leaves "value" out, since
            // JSONObject.put with null removes the key.
            ja.put(new JSONObject().put("name", parameter.getName()).put("value", parameter.getValue()));
        }
        return ja;
    }

    public String toString() {
        try {
            return createJSON().toString();
        } catch (JSONException e) {
            // toString cannot throw checked exceptions, so the failure becomes unchecked with only
            // its message.
            throw new IllegalStateException(e.getMessage());
        }
    }
}
