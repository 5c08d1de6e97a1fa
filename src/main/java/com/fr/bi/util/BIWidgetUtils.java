package com.fr.bi.util;

import com.fr.bi.report.widget.BIWidget;
import com.fr.bi.report.widget.ChartWidget;
import com.fr.bi.report.widget.SelectorWidget;
import com.fr.bi.report.widget.TableWidget;
import org.json.JSONObject;

/**
 * Reads the widgets of an analysis report.
 */
public class BIWidgetUtils {

    /**
     * Makes the widget of the kind that "type" names (chart, selector, or table when absent) and
     * reads the rest of the JSON into it.
     */
    public static BIWidget parseWidget(JSONObject jo) throws Exception {
        // optString gives "" for a missing "type", so a missing or unknown type makes a table
        // widget.
        String type = jo.optString("type");
        BIWidget widget;
        if ("chart".equals(type)) {
            widget = new ChartWidget();
        } else if ("selector".equals(type)) {
            widget = new SelectorWidget();
        } else {
            widget = new TableWidget();
        }
        // Parsing runs after the kind is chosen, so each kind reads its own fields from the same
        // JSON.
        widget.parseJSON(jo);
        return widget;
    }
}
