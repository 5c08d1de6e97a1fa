/*
 * Serves fr_process with one command, form. It opens the process form at the path parameter with
 * FR_SYSTEM_ID set to the systemid parameter and dumps every table data set of that form. For each
 * name it builds a data model and copies the column names, then the rows cell by cell through
 * object2JSONable. It then releases the model and stores {"columns", "rows"} under the name; the
 * whole object is written as text.
 */
package com.fr.process.web.services;

import com.fr.data.DataModel;
import com.fr.form.Form;
import com.fr.process.engine.ProcessFormlet;
import com.fr.script.Calculator;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The process forms (op fr_process): form answers the table data of the process form path for the
 * system systemid, as {name: {"columns": [...], "rows": [[...], ...]}, ...}.
 */
public class ProcessService extends AbstractProcessService {

    private static final ActionNoSessionCMD[] ACTIONS = new ActionNoSessionCMD[]{
            new ActionNoSessionCMD() {
                public String getCMD() {
                    return "form";
                }

                public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
                    Map map = new HashMap();
                    // systemid is required: Long.valueOf throws NumberFormatException when it is
                    // missing or not a number, before the form is opened.
                    map.put("FR_SYSTEM_ID", Long.valueOf(WebUtils.getHTTPRequestParameter(req, "systemid")));
                    Form form = new ProcessFormlet(WebUtils.getHTTPRequestParameter(req, "path"), map).getForm(req);
                    JSONObject jo = new JSONObject();
                    for (Iterator it = form.getTableDataNameIterator(); it.hasNext(); ) {
                        String name = (String) it.next();
                        // Each table data gets a fresh calculator; the model is computed here and
                        // released once its values have been copied.
                        DataModel dm = form.getTableData(name).createDataModel(Calculator.createCalculator());
                        JSONArray columns = new JSONArray();
                        for (int c = 0; c < dm.getColumnCount(); c++) {
                            columns.put(dm.getColumnName(c));
                        }
                        JSONArray rows = new JSONArray();
                        for (int r = 0; r < dm.getRowCount(); r++) {
                            JSONArray row = new JSONArray();
                            for (int c = 0; c < dm.getColumnCount(); c++) {
                                // A model of 2 rows and 3 columns gives columns [c0,c1,c2] and
                                // rows [[v00,v01,v02],[v10,v11,v12]], each cell passed through
                                // object2JSONable.
                                row.put(WebUtils.object2JSONable(dm.getValueAt(r, c)));
                            }
                            rows.put(row);
                        }
                        // Released after the last getValueAt, so no value is read from a released
                        // model.
                        dm.release();
                        jo.put(name, new JSONObject().put("columns", columns).put("rows", rows));
                    }
                    WebUtils.printAsString(res, jo.toString());
                }
            }
    };

    public String actionOP() {
        return "fr_process";
    }

    protected ActionNoSessionCMD[] actions() {
        return ACTIONS;
    }
}
