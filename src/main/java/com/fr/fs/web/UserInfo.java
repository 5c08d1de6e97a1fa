package com.fr.fs.web;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The login a browser remembers in its cookies: user name, password, and whether to remember them.
 */
public class UserInfo {
    public static final String USERNAME = "fr_username";
    public static final String PASSWORD = "fr_password";
    public static final String REMEMBER = "fr_remember";
    /**
     * Cookie lifetime in seconds: 14*24*3600 = 1,209,600.
     */
    private static final int TWO_WEEKS = 14 * 24 * 3600;

    private String username;
    private String password;
    private boolean remember;

    public UserInfo(String username, String password, boolean remember) {
        this.username = username;
        this.password = password;
        this.remember = remember;
    }

    /**
     * Reads the login from the request's cookies.
     */
    public UserInfo(HttpServletRequest req) {
        // getCookies may return null when there are none. Missing cookies leave the name and
        // password null and remember false. A REMEMBER value other than "true" in any case reads
        // as false.
        Cookie[] cookies = req.getCookies();
        for (int i = 0; cookies != null && i < cookies.length; i++) {
            if (USERNAME.equals(cookies[i].getName())) {
                username = cookies[i].getValue();
            } else if (PASSWORD.equals(cookies[i].getName())) {
                password = cookies[i].getValue();
            } else if (REMEMBER.equals(cookies[i].getName())) {
                remember = Boolean.valueOf(cookies[i].getValue()).booleanValue();
            }
        }
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Sets the cookies of the login if it is to be remembered, and removes them otherwise.
     */
    public void dealBrowserCookies(HttpServletResponse res) {
        // All three cookies are always written. When remember is false they are empty with max age
        // 0, which tells the browser to delete them.
        addCookie(res, USERNAME, username);
        addCookie(res, PASSWORD, password);
        addCookie(res, REMEMBER, String.valueOf(remember));
    }

    private void addCookie(HttpServletResponse res, String name, String value) {
        // A null value is written as an empty string.
        Cookie cookie = new Cookie(name, remember && value != null ? value : "");
        cookie.setMaxAge(remember ? TWO_WEEKS : 0);
        cookie.setPath("/");
        res.addCookie(cookie);
    }
}
