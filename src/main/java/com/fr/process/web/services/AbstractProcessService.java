/*
 * Base of the workflow services: process first asks the platform for a privilege vote and, when
 * the request is not permitted, lets the vote write the response and stops; otherwise it
 * dispatches the request to the subclass action whose command matches.
 */
package com.fr.process.web.services;

import com.fr.fs.web.service.AbstractFSAuthService;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A workflow service: it runs the action named by cmd for logged-in users.
 */
abstract class AbstractProcessService extends AbstractFSAuthService {

    /**
     * Each subclass returns its own fixed command table.
     */
    protected abstract ActionNoSessionCMD[] actions();

    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        PrivilegeVote vote = getFSVote(req, res);
        if (!vote.isPermitted()) {
            vote.action(req, res);
            return;
        }
        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions());
    }
}
