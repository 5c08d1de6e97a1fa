/*
 * Checks a name and password against the user that UserControl finds by that name, comparing the
 * stored password with the given text as is.
 */
package com.fr.fs.privilege.auth;

import com.fr.base.StringUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.UserControl;

/**
 * Authenticates by user name and password: those of the system manager or of a stored user.
 */
public class UserNamePassWordFSAuthenticationProvider {
    /**
     * Created once when the class loads; getInstance returns this same object each time.
     */
    private static UserNamePassWordFSAuthenticationProvider instance = new UserNamePassWordFSAuthenticationProvider();

    public static UserNamePassWordFSAuthenticationProvider getInstance() {
        return instance;
    }

    public AuthenticateResult authenticate(String username, String password) {
        User user = UserControl.getInstance().getUserByName(username);
        // Fails for an unknown name, a null or empty password, or a mismatch. The empty check
        // means an empty password never gets as far as the comparison.
        if (user == null || StringUtils.isEmpty(password) || !ComparatorUtils.equals(user.getPassword(), password)) {
            return new AuthenticateResult(null);
        }
        return new AuthenticateResult(new FSAuthentication(user));
    }
}
