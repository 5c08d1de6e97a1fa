package com.fr.web.core.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Writes the login page. The modules register one at start (loginUIExecuter4Register); the last
 * one registered writes the page.
 */
public abstract class LoginUIExecuter {
    /**
     * Read and written only under the class lock; each registration replaces the one before.
     */
    private static LoginUIExecuter executer;

    /**
     * Registering null clears it, after which the login page op answers with an error.
     */
    public static synchronized void registerLoginUIExecuter(LoginUIExecuter loginUIExecuter) {
        executer = loginUIExecuter;
    }

    /**
     * @return the registered executer, or null when no module gave one
     */
    public static synchronized LoginUIExecuter getLoginUIExecuter() {
        return executer;
    }

    public abstract void writeLoginUI(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
