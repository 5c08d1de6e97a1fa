/*
 * Routes each servlet request, by its op parameter, to the one Service registered for that op in a
 * static map that registerGroupService fills. Services must be registered before dealWithRequest
 * runs, or their op is not found.
 */
package com.fr.web.core;

import com.fr.base.FRContext;

import java.util.HashMap;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Hands each request to the Service registered for its parameter op.
 */
public class ReportDispatcher {
    private static Map serviceMap = new HashMap();

    public static void registerGroupService(Service[] services) {
        for (int i = 0; i < services.length; i++) {
            // A later service with the same actionOP replaces the earlier one in the map.
            serviceMap.put(services[i].actionOP(), services[i]);
        }
    }

    public static void dealWithRequest(HttpServletRequest req, HttpServletResponse res) throws java.io.IOException {
        String op = req.getParameter("op");
        Service service = (Service) serviceMap.get(op);
        // A request with no op looks up null, so it ends here unless some service answers to a
        // null actionOP.
        if (service == null) {
            ErrorHandlerHelper.getErrorHandler().error(req, res, "The op \"" + op + "\" is not supported.");
            return;
        }
        try {
            service.process(req, res, op, req.getParameter("sessionID"));
        } catch (Exception e) {
            FRContext.getLogger().error(e.getMessage(), e);
            ErrorHandlerHelper.getErrorHandler().error(req, res, e.getMessage() == null ? e.getClass().getName() : e.getMessage());
        }
    }
}
