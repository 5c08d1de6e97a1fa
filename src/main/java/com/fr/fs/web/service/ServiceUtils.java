package com.fr.fs.web.service;

import com.fr.fs.privilege.auth.FSAuthentication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The logged-in user of a request.
 */
public class ServiceUtils {
    public static final String AUTH_KEY = "fr_fs_auth_key";

    /**
     * @return the authentication that login put in the request's session, or null
     */
    public static FSAuthentication getAuthentication(HttpServletRequest req) {
        // false keeps a request without a session from getting one just by asking who is logged
        // in.
        HttpSession session = req.getSession(false);
        return session == null ? null : (FSAuthentication) session.getAttribute(AUTH_KEY);
    }

    /**
     * @return the id of the logged-in user, or -1 when nobody is logged in
     */
    public static long getCurrentUserID(HttpServletRequest req) {
        FSAuthentication auth = getAuthentication(req);
        // -1 stands for "nobody"; callers pass it on as an ordinary id.
        return auth == null ? -1 : auth.getUserInfo().getId();
    }
}
