package com.fr.fs.control;

import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.dao.DAOSession;
import com.fr.fs.base.entity.User;
import com.fr.fs.dao.FSDAOManager;
import com.fr.privilege.manager.PrivilegeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The users of the platform: the system manager (kept by PrivilegeManager, under the id
 * SUPER_MANAGER_ID) and the users of the table fr_user.
 */
public class UserControl {
    /**
     * The id of the system manager, who is no row of the user table.
     */
    public static final long SUPER_MANAGER_ID = -999;

    private static UserControl instance = new UserControl();

    /**
     * User id to the time of its last login.
     */
    private Map lastLogin = new HashMap();

    public static UserControl getInstance() {
        return instance;
    }

    public long getSuperManagerID() {
        return SUPER_MANAGER_ID;
    }

    /**
     * @return the user of the id (the system manager for SUPER_MANAGER_ID), or null
     */
    public User getUser(long id) {
        // The manager is rebuilt from PrivilegeManager on every call, so changing the returned
        // object does not change him.
        if (id == SUPER_MANAGER_ID) {
            PrivilegeManager pm = PrivilegeManager.getInstance();
            return new User(SUPER_MANAGER_ID, pm.getRootManagerName(), pm.getRootManagerPassword());
        }
        return (User) FSDAOManager.createSession().load(User.class, id);
    }

    /**
     * @return the user of the name (the system manager for his name), or null
     */
    public User getUserByName(String username) {
        // A null or empty name gives null before any lookup.
        if (StringUtils.isEmpty(username)) {
            return null;
        }
        // The manager's name is checked before the table, so a table row with the same name is
        // never returned for it.
        if (ComparatorUtils.equals(username, PrivilegeManager.getInstance().getRootManagerName())) {
            return getUser(SUPER_MANAGER_ID);
        }
        List list = FSDAOManager.createSession().listByFieldValue(User.class, "username", username);
        // When several rows share the name, only the first is returned.
        return list.isEmpty() ? null : (User) list.get(0);
    }

    /**
     * Records the login time of the user.
     */
    public synchronized void login(long userId) {
        // Synchronized because lastLogin is a plain HashMap shared across calls. A later login
        // replaces the earlier time.
        lastLogin.put(new Long(userId), new Long(System.currentTimeMillis()));
    }

    /**
     * @return the names of the user's roles: the system manager's role, or none (users have no
     * roles yet)
     */
    public String[] getAllSRoleNames(long userId) {
        return userId == SUPER_MANAGER_ID ? new String[]{"SystemManager"} : new String[0];
    }

    /**
     * @return the user's departments and posts: none (there is no company structure yet)
     */
    public String[] getUserDP(long userId) {
        return new String[0];
    }

    /**
     * @return whether the user may open the entry of the type and id: the system manager opens
     * every entry; the entry privileges are given to roles, and users have no roles yet
     */
    public boolean hasEntryPrivilege(long userId, int type, long entryId) {
        return userId == SUPER_MANAGER_ID;
    }

    /**
     * Saves the personal fields of the user (of its id); the system manager has none.
     *
     * @return whether the user exists
     */
    public boolean updateUserPersonalInfo(User user) {
        // Returns true without saving anything, because the manager has no personal fields to
        // keep.
        if (user.getId() == SUPER_MANAGER_ID) {
            return true;
        }
        DAOSession session = FSDAOManager.createSession();
        // Only personal fields are copied onto the stored row. The username and password of the
        // given object are ignored.
        User stored = (User) session.load(User.class, user.getId());
        if (stored == null) {
            return false;
        }
        stored.setPersonalInfo(user);
        return session.update(stored);
    }

    /**
     * Sets the user's password to newPassword if oldPassword is his password.
     */
    public boolean updatePassword(long userId, String oldPassword, String newPassword) {
        User user = getUser(userId);
        // The old password must equal the stored one exactly as given. An empty new password is
        // refused.
        if (user == null || !ComparatorUtils.equals(user.getPassword(), oldPassword) || StringUtils.isEmpty(newPassword)) {
            return false;
        }
        if (userId == SUPER_MANAGER_ID) {
            PrivilegeManager pm = PrivilegeManager.getInstance();
            // The manager's password lives in PrivilegeManager, so it is written back as an Env
            // resource, not to fr_user.
            pm.setRootManager(pm.getRootManagerName(), newPassword);
            try {
                return FRContext.getCurrentEnv().writeResource(pm);
            } catch (Exception e) {
                // A write failure is logged and reported as false rather than thrown.
                FRContext.getLogger().error(e.getMessage(), e);
                return false;
            }
        }
        // The user was loaded by getUser, so saving it changes only the password.
        user.setPassword(newPassword);
        return FSDAOManager.createSession().update(user);
    }
}
