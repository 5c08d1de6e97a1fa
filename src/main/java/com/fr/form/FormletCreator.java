/*
 * Supplies one shared creator that turns a path ending in .frm into a weblet; a null path or any
 * other path yields null. Each weblet keeps its path and, when dealt a request, writes that
 * template to the response with parameters built from the request.
 */
package com.fr.form;

import com.fr.web.Weblet;
import com.fr.web.WebletCreator;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Makes the weblets of forms (.frm) embedded in the program: each writes its form page, filled
 * with the request's parameters.
 */
public class FormletCreator implements WebletCreator {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static FormletCreator instance = new FormletCreator();

    public static FormletCreator getInstance() {
        return instance;
    }

    public Weblet createEmbeddedWeblet(final String path) {
        if (path == null || !path.endsWith(".frm")) {
            return null;
        }
        return new Weblet() {
            // These weblets create no session info of their own.
            public SessionIDInfor createSessionIDInfor(HttpServletRequest req, String remoteAddress, Map parameterMap) {
                return null;
            }

            public void dealWeblet(HttpServletRequest req, HttpServletResponse res) throws Exception {
                WebUtils.writeOutTemplate(path, res, WebUtils.parameters4SessionIDInfor(req));
            }
        };
    }
}
