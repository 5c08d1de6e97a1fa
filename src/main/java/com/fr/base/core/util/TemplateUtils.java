package com.fr.base.core.util;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import com.fr.base.BrowserI18N;
import com.fr.base.FRContext;

/**
 * Templates with ${name} parameters: reading them from the classpath and filling them in.
 */
public class TemplateUtils {
    /**
     * A parameter of a template: ${name}.
     */
    public static final Pattern ParameterPattern = Pattern.compile("\\$\\{([^}]*)\\}");

    /**
     * Per thread, so concurrent requests each see their own. It must be cleared when a request
     * ends, or a pooled thread keeps the old one.
     */
    private static ThreadLocal currentRequest = new ThreadLocal();

    /**
     * The servlet sets the request it is serving (and null when it is done), for render and i18nTpl.
     */
    public static void setCurrentRequest(HttpServletRequest req) {
        if (req == null) {
            // remove rather than set(null), so the thread holds no entry at all.
            currentRequest.remove();
        } else {
            currentRequest.set(req);
        }
    }

    /**
     * Reads the classpath resource at path as text in the charset.
     */
    public static String readTemplate2String(String path, String charset) throws IOException {
        // A path without a leading '/' is looked up relative to this class's package.
        InputStream in = TemplateUtils.class.getResourceAsStream(path);
        if (in == null) {
            // A missing resource is an error here, not a null result.
            throw new FileNotFoundException(path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int len; (len = in.read(buf)) != -1;) {
                out.write(buf, 0, len);
            }
            // Decoding once at the end keeps multi-byte characters whole when they are split
            // across 4096-byte reads.
            return out.toString(charset);
        } finally {
            in.close();
        }
    }

    /**
     * Replaces each ${name} in tpl whose name the map holds by its value (null by "");
     * the other ${name}s stay as they are.
     */
    public static String renderParameter4Tpl(String tpl, Map map) {
        Matcher m = ParameterPattern.matcher(tpl);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            // A name the map lacks is skipped. The next appendReplacement or appendTail copies its
            // ${name} through as it was.
            if (map.containsKey(name)) {
                Object value = map.get(name);
                // quoteReplacement keeps $ and \ in values literal; otherwise "$5" would be read
                // as a group reference.
                m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value.toString()));
            }
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Fills the UTF-8 classpath template at path with the map.
     */
    public static String renderTemplate(String path, Map map) throws IOException {
        return renderParameter4Tpl(readTemplate2String(path, "UTF-8"), map);
    }

    /**
     * Fills ${servletURL} and ${contextPath} from the current request.
     */
    public static String render(String tpl) {
        HttpServletRequest req = (HttpServletRequest) currentRequest.get();
        if (req == null) {
            // With no request set, the template comes back untouched.
            return tpl;
        }
        Map map = new HashMap();
        // For example, context /app and servlet /report give servletURL /app/report.
        map.put("servletURL", req.getContextPath() + req.getServletPath());
        map.put("contextPath", req.getContextPath());
        return renderParameter4Tpl(tpl, map);
    }

    /**
     * @return the text of the key in the locale of the current request's browser
     * (FRContext's locale when there is no request)
     */
    public static String i18nTpl(String key) {
        HttpServletRequest req = (HttpServletRequest) currentRequest.get();
        // The request's locale comes from Accept-Language, or the server default when that header
        // is absent.
        Locale locale = req == null ? FRContext.getLocale() : req.getLocale();
        return BrowserI18N.getLocText(key, locale);
    }
}
