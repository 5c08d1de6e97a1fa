package com.fr.base.core;

/**
 * Path helpers.
 */
public class BaseCoreUtils {

    /**
     * Joins path parts with single '/' separators; back slashes count as separators and
     * null parts are skipped. E.g. {"/web", "\\WEB-INF\\a.lic"} gives "/web/WEB-INF/a.lic".
     */
    public static String pathJoin(String[] parts) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] == null) {
                continue;
            }
            String p = parts[i].replace('\\', '/');
            // The first part keeps its leading slash, so an absolute path stays absolute.
            if (sb.length() > 0) {
                // Trailing slashes so far and leading slashes of p are dropped, so exactly one '/'
                // joins them: "a/" and "/b" give "a/b".
                while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/') {
                    sb.setLength(sb.length() - 1);
                }
                while (p.startsWith("/")) {
                    p = p.substring(1);
                }
                sb.append('/');
            }
            sb.append(p);
        }
        return sb.toString();
    }
}
