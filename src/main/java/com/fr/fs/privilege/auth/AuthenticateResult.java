package com.fr.fs.privilege.auth;

/**
 * The answer of an authentication: its authentication on success, null otherwise.
 */
public class AuthenticateResult {
    private FSAuthentication authentication;

    public AuthenticateResult(FSAuthentication authentication) {
        this.authentication = authentication;
    }

    /**
     * True only when an authentication was passed in; null stands for a failed attempt.
     */
    public boolean success() {
        return authentication != null;
    }

    public FSAuthentication getFSAuthentication() {
        return authentication;
    }
}
