package com.fr.privilege.session;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Keeps the privilege information of the logged-in user in his session, under "fr_authority".
 */
public class PrivilegeInfoSessionMananger {
    public static final String AUTHORITY_KEY = "fr_authority";

    /**
     * The session keeps the object itself under AUTHORITY_KEY; login replaces any earlier one.
     */
    public static void login(Object privilegeInfo, HttpSession session, HttpServletResponse res) {
        session.setAttribute(AUTHORITY_KEY, privilegeInfo);
    }

    public static void logout(HttpSession session) {
        session.removeAttribute(AUTHORITY_KEY);
    }
}
