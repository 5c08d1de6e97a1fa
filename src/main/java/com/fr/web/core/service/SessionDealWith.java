package com.fr.web.core.service;

import com.fr.base.core.RegistrationHelper;
import com.fr.web.Weblet;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The sessions of the server by id. A session unused for half an hour times out: it is released
 * and dropped when the next session is made.
 */
public class SessionDealWith {
    /**
     * 30 min × 60 s × 1000 ms = 1,800,000 ms; the L keeps the product a long.
     */
    private static final long TIME_OUT = 30 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Maps id text to SessionIDInfor; every access holds this map's lock.
     */
    private static final Map sessions = new HashMap();

    /**
     * @return the session of the id, marked as used now; null when there is none
     */
    public static SessionIDInfor getSessionIDInfor(String sessionID) {
        synchronized (sessions) {
            // A null id reads as no session rather than being looked up.
            SessionIDInfor infor = sessionID == null ? null : (SessionIDInfor) sessions.get(sessionID);
            if (infor != null) {
                infor.updateTime();
            }
            return infor;
        }
    }

    public static boolean hasSessionID(String sessionID) {
        synchronized (sessions) {
            return sessionID != null && sessions.containsKey(sessionID);
        }
    }

    /**
     * Asks the weblet for the session of the request and registers it under a new id.
     *
     * @return the id, or null when the weblet makes no session
     */
    public static String generateSessionID(HttpServletRequest req, HttpServletResponse res, Weblet weblet) throws Exception {
        // The weblet builds the session outside the lock, so lookups are not held up meanwhile.
        SessionIDInfor infor = weblet.createSessionIDInfor(req, req.getRemoteAddr(), WebUtils.parameters4SessionIDInfor(req));
        if (infor == null) {
            return null;
        }
        synchronized (sessions) {
            // Timed-out sessions are swept only here; a lookup before the next sweep refreshes an
            // expired session and keeps it.
            releaseTimedOut();
            String sessionID;
            do {
                // Ids are the decimal text of 0 to 2147483646; the loop draws again if the id is
                // already live.
                sessionID = String.valueOf(RANDOM.nextInt(Integer.MAX_VALUE));
            } while (sessions.containsKey(sessionID));
            infor.setSessionID(sessionID);
            // The time is set before the session enters the map, so the next sweep cannot drop it
            // at once.
            infor.updateTime();
            sessions.put(sessionID, infor);
            return sessionID;
        }
    }

    /**
     * @return whether the registration prompt is shown instead of a session: always while the
     * server is not registered
     */
    public static boolean generateSessionID_isPromptRegisted(HttpServletRequest req) {
        return RegistrationHelper.getRegistration() == null;
    }

    private static void releaseTimedOut() {
        long now = System.currentTimeMillis();
        for (Iterator it = sessions.values().iterator(); it.hasNext();) {
            SessionIDInfor infor = (SessionIDInfor) it.next();
            // Strictly greater: a session idle for exactly 1,800,000 ms is kept.
            if (now - infor.getLastTime() > TIME_OUT) {
                // Removed through the iterator; removing from the map while looping would throw
                // ConcurrentModificationException.
                it.remove();
                // Release runs while the lock is still held.
                infor.release();
            }
        }
    }
}
