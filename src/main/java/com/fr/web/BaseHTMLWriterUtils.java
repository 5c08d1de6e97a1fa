package com.fr.web;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.base.Parameter;
import com.fr.base.js.JavaScriptImpl;
import com.fr.base.js.NameJavaScriptGroup;
import com.fr.script.Calculator;
import com.fr.web.core.WebUtils;

/**
 * Writes what pages of every kind share.
 */
public class BaseHTMLWriterUtils {

    /**
     * @return the hyperlinks as the JSON array that FR.doHyperlink takes: for each its script
     * and its parameters, evaluated by the repository's calculator
     */
    public static String writeJSLinkContent(NameJavaScriptGroup group, Repository repo) throws JSONException {
        JSONArray ja = new JSONArray();
        for (int i = 0; i < group.size(); i++) {
            JavaScriptImpl js = group.getJavaScript(i);
            // Parameter formulas are evaluated with the repository's calculator, so they take the
            // session's values when the page is written.
            Parameter[] parameters = Calculator.processParameters(repo.getCalculator(), js.getParameters());
            JSONObject paras = new JSONObject();
            for (int j = 0; j < parameters.length; j++) {
                // Two parameters with the same name leave the later value.
                paras.put(parameters[j].getName(), WebUtils.object2JSONable(parameters[j].getValue()));
            }
            // One entry per hyperlink, in group order: {"javascript": ..., "parameters": {...}}.
            ja.put(new JSONObject().put("javascript", js.getContent()).put("parameters", paras));
        }
        // An empty group gives "[]".
        return ja.toString();
    }
}
