package com.fr.form.ui;

import org.json.JSONException;
import org.json.JSONObject;
import com.fr.form.Observer;
import com.fr.script.Calculator;
import com.fr.web.Repository;
import com.fr.web.core.WebUtils;

/**
 * A control of a form or of a cell: its type and name for the client, its value, and its event
 * listeners.
 */
public abstract class Widget extends Observer {
    private String widgetName;

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    /**
     * @return the type by which the client makes the control
     */
    public abstract String getXType();

    /**
     * @return whether the control edits the value of its cell
     */
    public boolean isEditor() {
        // By default a control does not edit its cell. Editors override this.
        return false;
    }

    /**
     * @return {"type", "widgetName", "listeners"} of the control
     */
    public JSONObject createJSONConfig(Repository repository, Calculator calculator) throws JSONException {
        JSONObject jo = new JSONObject().put("type", getXType());
        // widgetName and listeners are left out of the JSON when there are none, rather than sent
        // empty or null.
        if (widgetName != null) {
            jo.put("widgetName", widgetName);
        }
        if (getListenerSize() > 0) {
            jo.put("listeners", createJSONListener(repository));
        }
        return jo;
    }

    /**
     * @return the value as the client's control takes it
     */
    public Object value2Config(Object value, Calculator calculator) throws JSONException {
        // This is the default conversion. Controls whose client takes another form of the value
        // override it.
        return WebUtils.object2JSONable(value);
    }
}
