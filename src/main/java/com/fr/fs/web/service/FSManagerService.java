package com.fr.fs.web.service;

import com.fr.fs.FSContext;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The portal's management commands (op fs_manager): the portal's settings and the columns of a
 * user data set, for logged-in users (each command checks the privilege it needs).
 */
public class FSManagerService extends AbstractFSAuthService {

    /**
     * These instances are static, so each one serves every request of this op.
     */
    private static ActionNoSessionCMD[] actions = new ActionNoSessionCMD[]{
            new FSManagerSetFSAttrAction(),
            new FSManagerModuleGetHomePageURLAction(),
            new FSManagerModuleGetTabledataColumns(),
            new FSManagerStoreLoginPageAsImageAction()
    };

    public String actionOP() {
        return "fs_manager";
    }

    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        // The data is initialised before the vote, which may need it.
        FSContext.initData();
        PrivilegeVote vote = getFSVote(req, res);
        if (!vote.isPermitted()) {
            // The refused request gets the vote's own answer, and no command runs.
            vote.action(req, res);
            return;
        }
        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }
}
