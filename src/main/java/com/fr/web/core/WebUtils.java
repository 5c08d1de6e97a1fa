package com.fr.web.core;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fr.base.core.util.TemplateUtils;

/**
 * Helpers of the web actions: request parameters, writing responses, browser checks.
 */
public class WebUtils {

    /**
     * @return the value of the request parameter, or null
     */
    public static String getHTTPRequestParameter(HttpServletRequest req, String name) {
        return req.getParameter(name);
    }

    /**
     * @return the request's parameters (name to first value), to be kept with a session and
     * given to its templates
     */
    public static Map parameters4SessionIDInfor(HttpServletRequest req) {
        Map map = new HashMap();
        for (Enumeration names = req.getParameterNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            // Only the first value of a repeated parameter is kept: a=1&a=2 gives a=1.
            map.put(name, req.getParameter(name));
        }
        return map;
    }

    /**
     * @return a UTF-8 writer over the response's stream; a response with no content type yet
     * becomes text/html in UTF-8
     */
    public static PrintWriter createPrintWriter(HttpServletResponse res) throws IOException {
        // A content type set earlier, such as JSON by printAsJSON, is kept; the bytes are UTF-8
        // whatever charset it names.
        if (res.getContentType() == null) {
            res.setContentType("text/html;charset=UTF-8");
        }
        // Writes through the stream rather than getWriter, so the response's charset setting
        // cannot change the encoding.
        return new PrintWriter(new OutputStreamWriter(res.getOutputStream(), StandardCharsets.UTF_8));
    }

    /**
     * Writes the UTF-8 classpath template, filled with the map and then with the request's
     * names (see TemplateUtils.render).
     */
    public static void writeOutTemplate(String tpl, HttpServletResponse res, Map map) throws IOException {
        String html = TemplateUtils.render(TemplateUtils.renderTemplate(tpl, map));
        printAsString(res, html);
    }

    public static void printAsString(HttpServletResponse res, String text) throws IOException {
        PrintWriter writer = createPrintWriter(res);
        writer.print(text);
        // Closing the writer also closes the response stream, so nothing can be written to the
        // response afterwards.
        writer.flush();
        writer.close();
    }

    public static void printAsJSON(HttpServletResponse res, JSONArray ja) throws IOException {
        // Set before printAsString, so createPrintWriter keeps it instead of text/html.
        res.setContentType("application/json;charset=UTF-8");
        printAsString(res, ja.toString());
    }

    /**
     * @return the value as JSON holds it: numbers, booleans, strings and JSON as they are,
     * arrays and collections as JSONArrays, maps as JSONObjects, null as "", others as their text
     */
    public static Object object2JSONable(Object value) throws JSONException {
        if (value == null) {
            // null becomes an empty string, not JSON null, so the client sees "".
            return "";
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        // Elements are converted one by one, so arrays, collections and maps nested in them
        // convert too.
        if (value instanceof Object[]) {
            JSONArray ja = new JSONArray();
            Object[] array = (Object[]) value;
            for (int i = 0; i < array.length; i++) {
                ja.put(object2JSONable(array[i]));
            }
            return ja;
        }
        if (value instanceof Collection) {
            // Goes through toArray, so the collection's iteration order is kept.
            return object2JSONable(((Collection) value).toArray());
        }
        if (value instanceof Map) {
            JSONObject jo = new JSONObject();
            for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                // Keys become their text, so 1 and "1" fall on the same key and the later entry
                // wins.
                jo.put(String.valueOf(entry.getKey()), object2JSONable(entry.getValue()));
            }
            return jo;
        }
        // Anything else, for example a Date, is written as its toString.
        return value.toString();
    }

    public static boolean isMobileBrowser(HttpServletRequest req) {
        String agent = req.getHeader("User-Agent");
        // A plain case-sensitive substring check: "mobile" in lower case does not count.
        return agent != null && (agent.indexOf("Mobile") != -1 || agent.indexOf("Android") != -1
                || agent.indexOf("iPhone") != -1 || agent.indexOf("iPad") != -1 || agent.indexOf("iPod") != -1);
    }

    public static boolean isIpadBrowser(HttpServletRequest req) {
        String agent = req.getHeader("User-Agent");
        return agent != null && agent.indexOf("iPad") != -1;
    }

    /**
     * @return the text with its %XX escapes (UTF-8) decoded; a '+' stays a '+'
     */
    public static String decodeText(String text) {
        if (text == null) {
            return null;
        }
        // '+' is escaped first so it survives, where URLDecoder would turn it into a space:
        // "a+b%20c" gives "a+b c". A malformed escape such as %G1 throws IllegalArgumentException.
        return URLDecoder.decode(text.replace("+", "%2B"), StandardCharsets.UTF_8);
    }
}
