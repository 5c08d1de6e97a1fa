/*
 * Unchecked exception whose message, when a name is given, is a fixed prefix followed by that
 * name.
 */
package com.fr.bi.data.exception;

public class NoSelfGroupsException extends RuntimeException {
    public NoSelfGroupsException() {
    }

    public NoSelfGroupsException(String name) {
        super(new StringBuffer("Has no groups for").append(name).toString());
    }
}
