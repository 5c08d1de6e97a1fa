package com.fr.fs.privilege.auth;

import com.fr.fs.base.entity.User;

/**
 * The authentication of a logged-in user, kept in his session under "fr_fs_auth_key".
 */
public class FSAuthentication {
    private User userInfo;

    public FSAuthentication(User userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The user exactly as passed to the constructor.
     */
    public User getUserInfo() {
        return userInfo;
    }
}
