/*
 * Serves the "fs_load" operation. Each request first runs FSContext.initData, and then the
 * dispatcher picks from the session-free actions listed here by the request's command. The actions
 * cover the sign-in page, login, logout, the login image IDs, the login URL and the system manager
 * password.
 */
package com.fr.fs.web.service;

import com.fr.fs.FSContext;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSLoadService extends AbstractFSAuthService {

    /**
     * Created once with the class, so every request shares these action instances and they must
     * hold no per-request state.
     */
    private static ActionNoSessionCMD[] actions = new ActionNoSessionCMD[]{
            new FSLoadSignInAction(),
            new FSLoadLoginAction(),
            new FSLoadLogoutAction(),
            new FSLoadGetLoginImageIDAction(),
            new FSLoadSetLoginImageIDAction(),
            new FSLoadSetLoginUrlAction(),
            new FSLoadGetLoginUrlAction(),
            new FSLoadSetSystemManagerPW()

    };

    @Override
    public String actionOP() {
        return "fs_load";
    }

    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception {
        FSContext.initData();
        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }
}
