/*
 * Unchecked exception whose message, when a name is given, is that name followed by a fixed "has
 * no groups" text.
 */
package com.fr.bi.data.exception;

public class NoGroupsException extends RuntimeException {
    public NoGroupsException() {
    }

    public NoGroupsException(String name) {
        super(new StringBuffer().append(name).append(" has no groups!").toString());
    }
}
