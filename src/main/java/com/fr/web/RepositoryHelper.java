package com.fr.web;

import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.service.SessionDealWith;

/**
 * Finds the session of a repository.
 */
public class RepositoryHelper {

    /**
     * @return the session that the repository answers in, or null when it is gone
     */
    public static SessionIDInfor getSessionIDInfor(Repository repo) {
        // A RepositoryDeal holds its own session. Other repositories are looked up by id and may
        // give null.
        if (repo instanceof RepositoryDeal) {
            return ((RepositoryDeal) repo).getSessionIDInfor();
        }
        return SessionDealWith.getSessionIDInfor(repo.getSessionID());
    }
}
