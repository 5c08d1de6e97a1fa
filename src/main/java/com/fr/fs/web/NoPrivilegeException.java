package com.fr.fs.web;

/**
 * Thrown by an action when the current user may not run it.
 */
public class NoPrivilegeException extends Exception {

    /**
     * The message is always the same; it names neither the action nor the user.
     */
    public NoPrivilegeException() {
        super("No privilege.");
    }
}
