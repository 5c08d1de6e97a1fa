package com.fr.base;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Encodes text for HTML and values as JSON text.
 */
public class CodeUtils {

    /**
     * Escapes the characters that HTML gives a meaning to; null gives "".
     */
    public static String htmlEncode(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        // Each character is looked at once, so an "&" written by a replacement is never escaped
        // again.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // Escaping quotes lets the result stand inside single- or double-quoted attribute
                // values.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The JSON text of a value: a JSONObject or JSONArray as it is written, a number or
     * boolean as a literal, null as null, anything else as a quoted string.
     */
    public static String jsonEncode(Object o) throws JSONException {
        // The one-element array joined with "" is its element's JSON text without the brackets.
        // Example: a"b gives "a\"b".
        return new JSONArray().put(o).join("");
    }
}
