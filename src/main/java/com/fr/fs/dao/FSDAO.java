package com.fr.fs.dao;

import com.fr.base.FRContext;
import com.fr.data.dao.DAOSession;

/**
 * Base of the platform DAOs: sessions over the platform database.
 */
public class FSDAO {

    /**
     * @return a new session over the platform database
     */
    protected static DAOSession createSession() {
        // Each call gives a new session; callers do not share one.
        return FSDAOManager.createSession();
    }

    /**
     * Ends the session (a transaction not committed is rolled back); null is skipped and a failure
     * only logged.
     */
    protected static void closeSession(DAOSession session) {
        if (session != null) {
            try {
                session.close();
            } catch (Exception e) {
                // The failure is logged, not thrown, so a failed close in a finally block does not
                // hide the exception already in flight.
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }
    }

    /**
     * Rolls the session's transaction back; null is skipped and a failure only logged.
     */
    protected static void rollbackSession(DAOSession session) {
        if (session != null) {
            try {
                session.rollback();
            } catch (Exception e) {
                // The failure is logged, not thrown, so the caller goes on to rethrow the
                // exception that led to the rollback.
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }
    }
}
