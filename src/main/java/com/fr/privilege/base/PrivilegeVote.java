package com.fr.privilege.base;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Whether a request may be served, and what to answer when it may not.
 */
public interface PrivilegeVote {

    /**
     * In the callers shown, action is called only when this is false.
     */
    public boolean isPermitted();

    /**
     * Answers a request that is not permitted.
     */
    public void action(HttpServletRequest req, HttpServletResponse res) throws Exception;
}
