package com.fr.fs.web.service;

import com.fr.base.core.util.TemplateUtils;
import com.fr.privilege.base.PrivilegeVote;
import com.fr.web.core.service.NoSessionIDService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A portal service: getFSVote permits the requests of logged-in users.
 */
public abstract class AbstractFSAuthService extends NoSessionIDService {

    /**
     * @return a vote that permits the request if its session holds a login; otherwise its action
     * sends the browser to the sign-in page
     */
    public PrivilegeVote getFSVote(HttpServletRequest req, HttpServletResponse res) {
        // The session is read once, when the vote is made; isPermitted returns that stored answer.
        final boolean permitted = ServiceUtils.getAuthentication(req) != null;
        return new PrivilegeVote() {
            public boolean isPermitted() {
                return permitted;
            }

            public void action(HttpServletRequest req, HttpServletResponse res) throws Exception {
                // The same sign-in page that the logout action names.
                res.sendRedirect(TemplateUtils.render("${servletURL}?op=fs_load&cmd=fs_signin"));
            }
        };
    }
}
