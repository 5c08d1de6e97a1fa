/*
 * Checks that TemplateUtils replaces ${name} markers from a map and that BIInitedUtils collects
 * the same markers from a formula. servletURL is filled only while a request is set with
 * setCurrentRequest.
 */
package com.fr.base.core.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.fr.bi.data.BIInitedUtils;

public class TemplateUtilsTest {

    @Test
    public void substitution() {
        Map map = new HashMap();
        // The value contains $1 and a backslash, which have special meaning in a regex replacement
        // string.
        map.put("a", "x$1\\y");
        map.put("b", null);
        // known names are filled (values taken literally, null as ""), unknown ones are kept
        assertEquals("[x$1\\y][][${c}]", TemplateUtils.renderParameter4Tpl("[${a}][${b}][${c}]", map));
        // the BI formulas take their parameter names through the same pattern
        assertEquals(new HashSet(Arrays.asList(new String[]{"price", "qty"})),
                BIInitedUtils.getParas("${price}*${qty}+${price}"));

        // A dynamic proxy implements HttpServletRequest. getContextPath returns /app,
        // getServletPath returns /ReportServer, and every other method returns null.
        HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HttpServletRequest.class}, (p, m, args) ->
                        m.getName().equals("getContextPath") ? "/app" : m.getName().equals("getServletPath") ? "/ReportServer" : null);
        // With no current request, the servletURL marker is left unresolved.
        assertEquals("${servletURL}?op=fs", TemplateUtils.render("${servletURL}?op=fs"));
        TemplateUtils.setCurrentRequest(req);
        try {
            assertEquals("/app/ReportServer?op=fs", TemplateUtils.render("${servletURL}?op=fs"));
        } finally {
            // The request is cleared in finally so a failed assertion does not leave it set for
            // later renders.
            TemplateUtils.setCurrentRequest(null);
        }
    }
}
